/* Stand-in for the Aliyun IoT SDK's sign-in service: the session lives in memory (the SDK cannot be had here).
   login() opens the login screen set with setLoginActivity and calls back once a session starts. */
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.login.data.UserInfo;

public class LoginBusiness {
    private static UserInfo userInfo;
    private static Context context;
    private static Class<?> loginActivity;
    private static ILoginCallback pendingCallback;

    /** Sets the login screen that login() opens (called by the app's SDK set-up). */
    public static void setLoginActivity(Context appContext, Class<?> activity) {
        context = appContext.getApplicationContext();
        loginActivity = activity;
    }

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
        ILoginCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onLoginSuccess();
        }
    }

    public static void login(ILoginCallback callback) {
        pendingCallback = callback;
        context.startActivity(new Intent(context, loginActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void logout(ILogoutCallback callback) {
        userInfo = null;
        callback.onLogoutSuccess();
    }
}
