/* Stand-in for the OpenAccount SDK's screen service (the SDK cannot be had here): opens a register or reset screen. */
package com.alibaba.sdk.android.openaccount.ui;

import android.app.Activity;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.ui.OpenAccountBaseActivity;

public class OpenAccountUIService {

    public void showRegister(Activity activity, Class<?> screen, LoginCallback callback) {
        OpenAccountBaseActivity.open(activity, screen, callback);
    }

    public void showResetPassword(Activity activity, Class<?> screen, LoginCallback callback) {
        OpenAccountBaseActivity.open(activity, screen, callback);
    }
}
