// Stand-in for the Aliyun IoT SDK router (com.aliyun.iot.aep.component.router.Router): routes a URL
// to the handler registered for it.
package com.aliyun.iot.aep.component.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.iot.aep.component.router.plugin.PluginPageActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Matching rule: a module handler registered for the exact URL (or the URL without its query)
 * wins. Otherwise the regex handlers are tried in the order they were first registered, and the
 * first whose pattern is found anywhere in the URL ({@code Matcher.find()}) takes it. Registering
 * the same regex again replaces its handler but keeps its place. So with NativeRouterHelper's
 * order every {@code hld://} URL, {@code hld://dalreto_share_list} and {@code hld://dalreto_share_qr}
 * included, goes to the {@code hld://.*$} handler (registered first), which starts the activity
 * whose manifest filter names that host; {@code dalreto_share} serves a URL holding it that no
 * earlier regex takes. A URL no handler takes is logged and dropped.
 * The SDK's plugin pages ({@code link://router/...}) are registered as module handlers when the
 * router is created (see PluginPageActivity).
 */
public class Router {
    private static final String TAG = "Router";
    private static Router instance;

    private final Map<String, IUrlHandler> moduleHandlers = new HashMap<>();
    private final Map<String, Pattern> patterns = new LinkedHashMap<>();
    private final Map<String, IUrlHandler> regexHandlers = new HashMap<>();

    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
            PluginPageActivity.registerPages(instance);
        }
        return instance;
    }

    public synchronized void registerModuleUrlHandler(String url, IUrlHandler handler) {
        moduleHandlers.put(url, handler);
    }

    public synchronized void registerRegexUrlHandler(String regex, IUrlHandler handler) {
        if (!patterns.containsKey(regex)) {
            patterns.put(regex, Pattern.compile(regex));
        }
        regexHandlers.put(regex, handler);
    }

    public void toUrl(Context context, String url) {
        route(context, url, null, false, -1);
    }

    public void toUrl(Context context, String url, Bundle bundle) {
        route(context, url, bundle, false, -1);
    }

    public void toUrl(Context context, String url, Bundle bundle, int requestCode) {
        route(context, url, bundle, false, requestCode);
    }

    public void toUrlForResult(Activity activity, String url, int requestCode) {
        route(activity, url, null, true, requestCode);
    }

    public void toUrlForResult(Activity activity, String url, int requestCode, Bundle bundle) {
        route(activity, url, bundle, true, requestCode);
    }

    private void route(Context context, String url, Bundle bundle, boolean forResult, int requestCode) {
        IUrlHandler handler = url == null ? null : find(url);
        if (handler == null || context == null) {
            Log.w(TAG, "no handler (or no context) for " + url + ", dropped");
            return;
        }
        handler.onUrlHandle(context, url, bundle, forResult, requestCode);
    }

    private synchronized IUrlHandler find(String url) {
        IUrlHandler handler = moduleHandlers.get(url);
        int query = url.indexOf('?');
        if (handler == null && query >= 0) {
            handler = moduleHandlers.get(url.substring(0, query));
        }
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Pattern> e : patterns.entrySet()) {
            if (e.getValue().matcher(url).find()) {
                return regexHandlers.get(e.getKey());
            }
        }
        return null;
    }
}
