/* Stand-in for the Aliyun IoT SDK's sign-in service: the session lives in memory (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.login;

import com.aliyun.iot.aep.sdk.login.data.UserInfo;

public class LoginBusiness {
    private static UserInfo userInfo;

    public static boolean isLogin() {
        return userInfo != null;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /** Starts a session for the account (called by the sign-in stand-in once it accepted the account). */
    public static void startSession(String account) {
        userInfo = new UserInfo();
        userInfo.userPhone = account;
    }

    public static void login(ILoginCallback callback) {
        // the sign-in stand-in opens the configured login screen and calls back when a session starts
    }

    public static void logout(ILogoutCallback callback) {
        userInfo = null;
        callback.onLogoutSuccess();
    }
}
