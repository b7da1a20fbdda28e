/* Stand-in for the Aliyun IoT SDK's cloud request (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import org.json.JSONObject;

import java.util.Map;

public class IoTRequest {
    private final String authType, path, apiVersion;
    private final Scheme scheme;
    private final Map<String, Object> params;

    IoTRequest(String authType, String path, String apiVersion, Scheme scheme, Map<String, Object> params) {
        this.authType = authType;
        this.path = path;
        this.apiVersion = apiVersion;
        this.scheme = scheme;
        this.params = params;
    }

    public String getAuthType() {
        return authType;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "IoTRequest{" + scheme + " " + path + " v" + apiVersion + " " + authType + " " + JSONObject.wrap(params) + "}";
    }
}
