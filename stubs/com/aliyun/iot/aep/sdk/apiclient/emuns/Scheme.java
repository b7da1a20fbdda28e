/* Stand-in for the Aliyun IoT SDK's request scheme (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
