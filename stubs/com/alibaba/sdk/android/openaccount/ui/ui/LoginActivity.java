/* Stand-in for the OpenAccount SDK's login screen (the SDK cannot be had here): signs in against the sign-in
   service's accounts; its register and forgot-password links open those flows. */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

public class LoginActivity extends OpenAccountBaseActivity {
    protected MobileInputBoxWithClear loginIdEdit;
    protected PasswordInputBox passwordEdit;
    private final NextStepButtonWatcher nextStepButtonWatcher = new NextStepButtonWatcher();

    public LoginActivity() {
        super("openaccount_login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIdEdit = view("login_id");
        passwordEdit = view("password");
        loginIdEdit.getEditText().addTextChangedListener(nextStepButtonWatcher);
        passwordEdit.getEditText().addTextChangedListener(nextStepButtonWatcher);
        view("next").setOnClickListener(this::login);
        view("button_account_register").setOnClickListener(this::registerUser);
        view("reset_password").setOnClickListener(v -> OpenAccountSDK.getService(OpenAccountUIService.class)
                .showResetPassword(this, OpenAccountUIConfigs.MobileResetPasswordLoginFlow.resetPasswordActivityClazz,
                        getRegisterLoginCallback()));
    }

    public void login(View view) {
        String id = loginIdEdit.getEditText().getText().toString();
        // In this stub, sign-in only succeeds for a login id that the register or reset screens
        // here gave a password. That password is held in the in-memory ACCOUNTS map. No account
        // server is asked, unlike the OpenAccount SDK, which checks credentials through its
        // service.
        if (!passwordEdit.getEditText().getText().toString().equals(ACCOUNTS.get(id))) {
            toast("账号或密码错误");
            return;
        }
        LoginBusiness.startSession(id);
        finish();
    }

    public void registerUser(View view) {
        OpenAccountSDK.getService(OpenAccountUIService.class).showRegister(this, RegisterActivity.class,
                getRegisterLoginCallback());
    }

    /** A register or reset flow that ends signed in closes the login screen too; a cancelled one leaves it open. */
    protected LoginCallback getRegisterLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        };
    }

    public NextStepButtonWatcher getNextStepButtonWatcher() {
        return nextStepButtonWatcher;
    }

    /** Enables the next-step button only while login id and password are both filled in. */
    public class NextStepButtonWatcher implements TextWatcher {
        private Button next;

        public void setNextStepButton(Button next) {
            this.next = next;
            afterTextChanged(null);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (next != null) {
                next.setEnabled(loginIdEdit.getEditText().length() > 0 && passwordEdit.getEditText().length() > 0);
            }
        }
    }
}
