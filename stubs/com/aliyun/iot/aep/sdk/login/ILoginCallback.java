/* Stand-in for the Aliyun IoT SDK's sign-in callback (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String error);
}
