// Stand-in for the Aliyun IoT SDK bundle manager (com.aliyun.iot.aep.sdk.framework.bundle.BundleManager).
// This app ships no bundle configuration, so it calls back with none.
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;

public class BundleManager {

    public interface OnBundleLoadedListener {
        void onBundleLoaded(boolean loaded, PageConfigure pageConfigure);
    }

    public static void init(Application application, OnBundleLoadedListener listener) {
        listener.onBundleLoaded(false, null);
    }
}
