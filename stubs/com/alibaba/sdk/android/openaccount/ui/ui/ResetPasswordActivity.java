/* Stand-in for the OpenAccount SDK's reset-password screen (the SDK cannot be had here): a known mobile number gets
   an SMS code (logged), and the checked code opens the password step. */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;

public class ResetPasswordActivity extends OpenAccountBaseActivity {

    public ResetPasswordActivity() {
        super("openaccount_code_step");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeStep(false, OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers,
                OpenAccountUIConfigs.MobileResetPasswordLoginFlow.fillPasswordActivityClazz);
    }
}
