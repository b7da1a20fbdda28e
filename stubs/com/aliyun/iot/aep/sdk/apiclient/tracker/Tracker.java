/* Stand-in for the Aliyun IoT SDK's request tracker (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient.tracker;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface Tracker {
    void onSend(IoTRequest request);

    void onResponse(IoTRequest request, IoTResponse response);

    void onFailure(IoTRequest request, Exception e);
}
