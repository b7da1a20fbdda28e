/* Stand-in for the OpenAccount SDK's entry point (the SDK cannot be had here): hands out its services. */
package com.alibaba.sdk.android.openaccount;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountSDK {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(OpenAccountService.class, new OpenAccountService());
        SERVICES.put(OpenAccountUIService.class, new OpenAccountUIService());
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
