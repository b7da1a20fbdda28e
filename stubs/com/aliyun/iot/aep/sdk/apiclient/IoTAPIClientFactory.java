/* Stand-in for the Aliyun IoT SDK's API client factory (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {
    public IoTAPIClient getClient() {
        return IoTAPIClientImpl.getInstance();
    }
}
