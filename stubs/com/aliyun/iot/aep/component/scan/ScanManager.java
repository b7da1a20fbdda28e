// Stand-in for the Aliyun IoT SDK scan manager (com.aliyun.iot.aep.component.scan.ScanManager): keeps the registered plugins.
package com.aliyun.iot.aep.component.scan;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    private final Map<String, IScanPlugin> plugins = new HashMap<>();

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void registerPlugin(String name, IScanPlugin plugin) {
        plugins.put(name, plugin);
    }
}
