/* Stand-in for the OpenAccount SDK's screen settings (the SDK cannot be had here). The Activity classes
   name the app's screens for the steps the SDK screens open themselves. */
package com.alibaba.sdk.android.openaccount.ui;

import com.alibaba.sdk.android.openaccount.ui.ui.RegisterFillPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;

public class OpenAccountUIConfigs {

    public static class AccountPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers = true;
    }

    public static class MobileRegisterFlow {
        public static Class<?> fillPasswordActivityClazz = RegisterFillPasswordActivity.class;
    }

    public static class MobileResetPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers = true;
        public static Class<?> resetPasswordActivityClazz = ResetPasswordActivity.class;
        public static Class<?> fillPasswordActivityClazz = ResetPasswordFillPasswordActivity.class;
    }
}
