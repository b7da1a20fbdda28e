/* Stand-in for the common part of the OpenAccount SDK's sign-in screens (the SDK cannot be had here). A screen shows
   the layout named by getLayoutName() from the configured bundle, else its default layout (stubs/res/layout), and
   finds its views by id name. The sign-in service's accounts and the SMS codes it sent live in memory; a code is
   logged instead of texted. */
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.SmsCodeInputBox;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class OpenAccountBaseActivity extends AppCompatActivity {
    static final String TAG = "OpenAccount";
    private static final int PASSWORD_STEP = 1;
    /** login id -> password */
    static final Map<String, String> ACCOUNTS = new HashMap<>();
    /** login id -> SMS code last sent */
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static LoginCallback loginCallback;

    private final String defaultLayout;
    protected OpenAccountService sessionManagerService = OpenAccountSDK.getService(OpenAccountService.class);

    OpenAccountBaseActivity(String defaultLayout) {
        this.defaultLayout = defaultLayout;
    }

    /** Opens a register or reset screen whose flow ends in callback. */
    public static void open(Activity from, Class<?> screen, LoginCallback callback) {
        loginCallback = callback;
        from.startActivity(new Intent(from, screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = resource(getLayoutName(), "layout");
        setContentView(layout != 0 ? layout : resource(defaultLayout, "layout"));
    }

    protected String getLayoutName() {
        return defaultLayout;
    }

    int resource(String name, String type) {
        String bundle = ConfigManager.getInstance().getBundleName();
        return getResources().getIdentifier(name, type, bundle != null ? bundle : getPackageName());
    }

    <T extends View> T view(String idName) {
        return findViewById(resource(idName, "id"));
    }

    void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected LoginCallback getLoginCallback() {
        return loginCallback;
    }

    protected void finishWithoutCallback() {
        finish();
    }

    /** Back out of the flow: its callback hears of the cancel. */
    protected void onUserCancel() {
        if (loginCallback != null) {
            loginCallback.onFailure(-1, "user cancel");
        }
    }

    @Override
    public void onBackPressed() {
        onUserCancel();
        super.onBackPressed();
    }

    /** Code step of registering (the number must be new) or resetting (it must be known): send, check, then the password step. */
    void codeStep(boolean register, boolean foreignNumbers, Class<?> passwordStep) {
        MobileInputBoxWithClear mobile = view("mobile_input_box");
        SmsCodeInputBox code = view("sms_code_input_box");
        code.findViewById(resource("send", "id")).setOnClickListener(v -> {
            String id = mobile.getEditTextContent();
            if (!id.matches(foreignNumbers ? "\\+?\\d{5,15}" : "1\\d{10}")) {
                toast("请输入正确的手机号");
            } else if (ACCOUNTS.containsKey(id) == register) {
                toast(register ? "该手机号已注册" : "该手机号未注册");
            } else {
                String sent = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                SMS_CODES.put(id, sent);
                Log.i(TAG, "SMS code for " + id + ": " + sent);
            }
        });
        view("next").setOnClickListener(v -> {
            String id = mobile.getEditTextContent();
            if (!code.getEditText().getText().toString().equals(SMS_CODES.get(id))) {
                toast("验证码错误");
                return;
            }
            SMS_CODES.remove(id);
            startActivityForResult(new Intent(this, passwordStep).putExtra("loginId", id), PASSWORD_STEP);
        });
    }

    /** Password step: sets the password of the login id the code step checked and signs in. Returns the next button. */
    View passwordStep() {
        PasswordInputBox password = view("password_input_box");
        View next = view("next");
        next.setOnClickListener(v -> {
            String text = password.getEditText().getText().toString();
            if (text.isEmpty()) {
                toast("请输入密码");
                return;
            }
            String id = getIntent().getStringExtra("loginId");
            ACCOUNTS.put(id, text);
            LoginBusiness.startSession(id);
            setResult(RESULT_OK);
            finish();
        });
        return next;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PASSWORD_STEP && resultCode == RESULT_OK) {
            finishWithoutCallback();
            if (loginCallback != null) {
                loginCallback.onSuccess(sessionManagerService.getSession());
            }
        }
    }
}
