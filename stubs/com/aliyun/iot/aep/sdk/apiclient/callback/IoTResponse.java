/* Stand-in for the Aliyun IoT SDK's answer to a request (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient.callback;

import org.json.JSONObject;

public class IoTResponse {
    private final int code;
    private final Object data;
    private final String localizedMsg;

    public IoTResponse(int code, Object data, String localizedMsg) {
        this.code = code;
        this.data = data;
        this.localizedMsg = localizedMsg;
    }

    public int getCode() {
        return code;
    }

    /** An org.json JSONObject or JSONArray (toString gives the JSON text), a String id, or null. */
    public Object getData() {
        return data;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    @Override
    public String toString() {
        return "{\"code\":" + code + ",\"data\":" + (data instanceof String ? JSONObject.quote((String) data) : data)
                + ",\"localizedMsg\":" + JSONObject.quote(localizedMsg) + "}";
    }
}
