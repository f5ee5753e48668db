// Stand-in for the hybrid-app runtime, which no reachable registry serves: the page a module serves.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance
{
    private final Context mContext;

    public WXSDKInstance(Context context)
    {
        mContext = context;
    }

    public Context getContext()
    {
        return mContext;
    }
}
