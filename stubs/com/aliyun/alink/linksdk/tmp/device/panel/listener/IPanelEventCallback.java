// Stand-in for the Aliyun link SDK's panel event callback (com.aliyun.alink.linksdk.tmp.device.panel.listener).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
