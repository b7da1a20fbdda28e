// Stand-in for the Aliyun IoT SDK's RouterExternal (com.aliyun.iot.aep.routerexternal): native
// pages of a bundle configuration, registered with the Router.
package com.aliyun.iot.aep.routerexternal;

import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterExternal {
    private static final RouterExternal INSTANCE = new RouterExternal();
    /** navigation code -> URL */
    private final Map<String, String> codeUrls = new HashMap<>();

    public static RouterExternal getInstance() {
        return INSTANCE;
    }

    public void registerNativeCodeUrl(String code, String url) {
        codeUrls.put(code, url);
    }

    /** Each URL becomes a module URL of the Router, served by the handler. */
    public void registerNativePages(List<String> urls, IUrlHandler handler) {
        for (String url : urls) {
            Router.getInstance().registerModuleUrlHandler(url, handler);
        }
    }
}
