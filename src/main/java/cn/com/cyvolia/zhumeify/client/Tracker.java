/*
 * Logs each API gateway request at debug level under the tag APIGateway: once when it is sent, and
 * again when it is answered or fails. Each of the three hooks only writes one line and returns.
 */
package cn.com.cyvolia.zhumeify.client;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.log.ALog;

/**
 * API 请求跟踪：记录每个云端请求的发送、应答与失败
 */
public class Tracker implements com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker {
    private static final String TAG = "APIGateway";

    @Override
    public void onSend(IoTRequest request) {
        ALog.d(TAG, "onSend: " + request);
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        ALog.d(TAG, "onResponse: " + request + " -> " + response);
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        ALog.d(TAG, "onFailure: " + request + " -> " + e);
    }
}
