/*
 * Replaces the OpenAccount SDK's stock login screen with a restyled one that signs in through the
 * app's own server first. Tapping next sends the account and the result of MD5PwUtils.getMD5Pw on
 * the password to ApiFactory's login call. An auth code from a successful reply is then handed to
 * the SDK's authCodeLogin, and only when that succeeds does the screen route to the index page and
 * close. onCreate restyles the inherited SDK views and points their click listeners at onClick,
 * which can also open RegisterAct or ResetPasswordAct through the SDK's UI service.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.http.data.BasicResult;
import cn.com.cyvolia.zhumeify.client.http.data.LoginToken;
import cn.com.cyvolia.zhumeify.client.utils.MD5PwUtils;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.aliyun.iot.aep.component.router.Router;
import com.webapp.demo.retrofit2.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginAct extends LoginActivity implements View.OnClickListener {
    private int requestCode = 100;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK's own app bar is hidden, so closing the screen is left to the
        // imageview_account_back case in onClick.
        findViewById(R.id.aliuser_appbar).setVisibility(View.GONE);

        TRANSPARENT();
        getNextStepButtonWatcher().setNextStepButton(findViewById(R.id.next));
        updateOriginalOAView();

        // Setting new listeners replaces whatever the superclass attached to these views, so every
        // tap on them goes through onClick. The oauth_login_facebook view has no case there and
        // falls to default, so its taps do nothing.
        findViewById(R.id.imageview_account_back).setOnClickListener(this::onClick);
        findViewById(R.id.button_account_register).setOnClickListener(this::onClick);
        findViewById(R.id.reset_password).setOnClickListener(this::onClick);
        findViewById(R.id.next).setOnClickListener(this::onClick);
        findViewById(R.id.oauth_login_facebook).setOnClickListener(this::onClick);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_account_register:
                // RegisterAct is passed as the activity class to open, and the inherited
                // register/login callback is reused so the SDK can report the outcome.
                OpenAccountSDK.getService(OpenAccountUIService.class).showRegister(this, RegisterAct.class, getRegisterLoginCallback());
                break;
            case R.id.reset_password:
                OpenAccountSDK.getService(OpenAccountUIService.class).showResetPassword(this, ResetPasswordAct.class, getRegisterLoginCallback());
                break;
            case R.id.imageview_account_back:
                finish();
                break;
            case R.id.next:
                loginUser(loginIdEdit.getEditText().getText().toString(),
                        passwordEdit.getEditText().getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * The password goes through MD5PwUtils.getMD5Pw before it is put in the map, so the typed text
     * itself is not placed there. accounttype is fixed at 1 here, while the registration requests
     * in RegisterAct send 0.
     */
    private void loginUser(String id, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", id);
        params.put("password", MD5PwUtils.getMD5Pw(password));
        params.put("accounttype", 1);
        ApiFactory.Companion.getInstance().login(params, new Callback<BasicResult<LoginToken>>() {
            @Override
            public void onResponse(Call<BasicResult<LoginToken>> call, Response<BasicResult<LoginToken>> response) {
                // Retrofit gives a null body for non-2xx replies, so the null branch shows the
                // HTTP reason phrase while the non-null branch can show the server's own msg.
                BasicResult<LoginToken> result = response.body();
                if (result != null) {
                    // Both the HTTP status and the resultCode inside the body must be 200; HTTP
                    // 200 with resultCode 500 still ends in the failure toast carrying
                    // result.getMsg().
                    if (response.code() == 200 && result.getResultCode() == 200) {
                        sendNeatCode(result.getData().getAuthCode());
                    } else {
                        Toast.makeText(getApplicationContext(), "登录失败 :" + result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "登录失败 :" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResult<LoginToken>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "登录失败 :" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second login stage: the auth code from the server is exchanged for an SDK session.
     */
    private void sendNeatCode(String code) {
        Log.d("oa", " 获取Code成功   " + code);
        OpenAccountSDK.getService(OpenAccountService.class).authCodeLogin(this, code, new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession openAccountSession) {
                Log.d("oa", " 获取Code成功   " + openAccountSession);
                // Routes to the index route with this activity as context, then finishes so Back
                // does not return to the login screen.
                Router.getInstance().toUrl(LoginAct.this,"hld://dalreto_index");
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d("oa", " 获取Code失败" + code + " ! 错误内容：" + message);
                Toast.makeText(getApplicationContext(), "登录失败 :" + message, Toast.LENGTH_SHORT).show();
            }
        });
        Log.d("oa", " 获取Code成功");

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Restyles widgets that come from the SDK layout: each input container's left icon is hidden,
     * its hint cleared and its text set to 18dp black. The null checks let a layout that lacks a
     * given child pass without a crash.
     */
    private void updateOriginalOAView() {
        //修改原SDK页面尺寸和文字样式.
        LinearLayout passwordEditContainer = findViewById(R.id.password);
        View icon = passwordEditContainer.findViewById(R.id.left_icon);
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        EditText textView = passwordEditContainer.findViewById(R.id.input);
        if (textView != null) {
            textView.setHint("");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(Color.parseColor("#000000"));
        }
        icon = passwordEditContainer.findViewById(R.id.open_eye);
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }

        LinearLayout loginIdEditContainer = findViewById(R.id.login_id);
        // An optional countryNum extra from the launching intent is shown only when it is
        // non-empty and all digits, so "86" is displayed while "+86" or a missing extra is
        // ignored.
        String countryNum = getIntent().getStringExtra("countryNum");
        //补充选择国家代码功能
        if (!TextUtils.isEmpty(countryNum) && isNumeric(countryNum)) {
            TextView countryNumView = findViewById(R.id.edt_chosed_country_num);
            if (countryNumView != null) countryNumView.setText(countryNum);
        }

        icon = loginIdEditContainer.findViewById(R.id.left_icon);
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        textView = loginIdEditContainer.findViewById(R.id.input);
        if (textView != null) {
            textView.setHint("");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(Color.parseColor("#000000"));
        }
        View button = findViewById(R.id.button_account_register);
        // The open_history resize is posted to run later on the UI thread, so it acts on the view
        // after onCreate has returned; it sets a 20dp width and 4dp side padding through
        // convertDp2Px.
        button.post(new Runnable() {
            @Override
            public void run() {
                Button historyOpenButton = findViewById(R.id.open_history);
                if (historyOpenButton != null) {
                    final ViewGroup.LayoutParams layoutParams = historyOpenButton.getLayoutParams();
                    layoutParams.width = convertDp2Px(20);
                    historyOpenButton.setPadding(convertDp2Px(4), 0, convertDp2Px(4), 0);
                    historyOpenButton.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Scans from the last character to the first and accepts only chars 48 to 57, the ASCII digits
     * '0' to '9'. An empty string returns true, which is why the caller checks isEmpty first.
     */
    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    /**
     * 设置状态栏背景状态
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("InlinedApi")
    protected final void TRANSPARENT() {
        // On API 21 and up the translucent flags are cleared and content is laid out under the
        // status and navigation bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the two bar
        // colors to take effect, and both are set transparent. Below 21 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * applyDimension scales by screen density and the cast truncates: 20dp at density 2.75 gives
     * 55.0, so 55, while 5dp gives 13.75, cut to 13.
     */
    public int convertDp2Px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getApplication().getResources().getDisplayMetrics());
    }
}
