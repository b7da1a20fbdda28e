/* Stand-in for the Aliyun IoT SDK's request builder (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.LinkedHashMap;
import java.util.Map;

public class IoTRequestBuilder {
    private String authType, path, apiVersion;
    private Scheme scheme = Scheme.HTTPS;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public IoTRequestBuilder setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public IoTRequestBuilder setScheme(Scheme scheme) {
        this.scheme = scheme;
        return this;
    }

    public IoTRequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        this.params.clear();
        this.params.putAll(params);
        return this;
    }

    public IoTRequest build() {
        return new IoTRequest(authType, path, apiVersion, scheme, new LinkedHashMap<>(params));
    }
}
