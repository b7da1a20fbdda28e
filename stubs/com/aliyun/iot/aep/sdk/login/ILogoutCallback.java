/* Stand-in for the Aliyun IoT SDK's sign-out callback (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String error);
}
