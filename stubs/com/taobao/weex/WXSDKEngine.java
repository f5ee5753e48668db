// Stand-in for the hybrid-app runtime, which no reachable registry serves: the base of native modules.
package com.taobao.weex;

public class WXSDKEngine
{
    public abstract static class DestroyableModule
    {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
