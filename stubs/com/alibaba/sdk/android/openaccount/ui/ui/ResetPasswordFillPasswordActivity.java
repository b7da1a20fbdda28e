/* Stand-in for the OpenAccount SDK's reset password step (the SDK cannot be had here): sets the password of the
   checked number and signs in. */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;

public class ResetPasswordFillPasswordActivity extends OpenAccountBaseActivity {
    protected View next;

    public ResetPasswordFillPasswordActivity() {
        super("openaccount_password_step");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next = passwordStep();
    }
}
