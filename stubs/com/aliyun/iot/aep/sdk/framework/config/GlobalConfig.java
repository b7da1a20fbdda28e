// Stand-in for the Aliyun IoT SDK's global configuration (com.aliyun.iot.aep.sdk.framework.config.GlobalConfig).
package com.aliyun.iot.aep.sdk.framework.config;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getCountry() {
        return "China";
    }
}
