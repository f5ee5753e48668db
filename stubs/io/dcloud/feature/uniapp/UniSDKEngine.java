// Stand-in for the hybrid-app runtime, which no reachable registry serves: keeps native modules by name
// and, as the runtime does when a page calls one, binds a new one to that page's instance.
package io.dcloud.feature.uniapp;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.common.UniException;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine
{
    private static final Map<String, Class<? extends WXSDKEngine.DestroyableModule>> modules = new HashMap<>();

    public static void registerModule(String name, Class<? extends WXSDKEngine.DestroyableModule> moduleClass)
        throws UniException
    {
        if (name == null || moduleClass == null)
        {
            throw new UniException("module name and class are required");
        }
        modules.put(name, moduleClass);
    }

    public static WXSDKEngine.DestroyableModule createModule(String name, WXSDKInstance instance)
        throws ReflectiveOperationException
    {
        WXSDKEngine.DestroyableModule module = modules.get(name).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }
}
