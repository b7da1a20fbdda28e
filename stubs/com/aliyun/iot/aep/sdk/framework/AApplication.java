// Stand-in for the Aliyun IoT SDK framework's application base (com.aliyun.iot.aep.sdk.framework.AApplication).
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
    private static AApplication instance;

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
