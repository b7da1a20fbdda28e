/* Stand-in for the OpenAccount SDK's register screen (the SDK cannot be had here): a new mobile number gets an SMS
   code (logged), and the checked code opens the password step. */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;

public class RegisterActivity extends OpenAccountBaseActivity {

    public RegisterActivity() {
        super("openaccount_code_step");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeStep(true, OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers,
                OpenAccountUIConfigs.MobileRegisterFlow.fillPasswordActivityClazz);
    }
}
