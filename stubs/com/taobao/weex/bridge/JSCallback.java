// Stand-in for the hybrid-app runtime, which no reachable registry serves: a JS function handed to a module.
package com.taobao.weex.bridge;

public interface JSCallback
{
    /**
     * Weex's JSCallback also declares invoke for a one-time call; this stub has only this method.
     */
    void invokeAndKeepAlive(Object data);
}
