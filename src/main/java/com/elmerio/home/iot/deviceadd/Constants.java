/*
 * Shared constants for the device-add package, here a router link.
 */
package com.elmerio.home.iot.deviceadd;

public class Constants {
    /**
     * 设备配网页面路由，用于跳转界面
     */
    public static final String PLUGIN_ID_DEVICE_CONFIG = "link://router/connectConfig";
}
