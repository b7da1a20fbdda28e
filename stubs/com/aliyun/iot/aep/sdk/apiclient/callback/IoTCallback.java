/* Stand-in for the Aliyun IoT SDK's request callback (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTCallback {
    void onFailure(IoTRequest request, Exception e);

    void onResponse(IoTRequest request, IoTResponse response);
}
