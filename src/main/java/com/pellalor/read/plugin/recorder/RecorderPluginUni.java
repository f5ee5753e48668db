/*
 * A native module holding no state, so destroy has nothing to release.
 */
package com.pellalor.read.plugin.recorder;

import com.taobao.weex.WXSDKEngine;

public class RecorderPluginUni extends WXSDKEngine.DestroyableModule
{
    @Override
    public void destroy()
    {
    }
}
