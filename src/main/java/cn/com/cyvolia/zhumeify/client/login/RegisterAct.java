/*
 * Replaces the OpenAccount SDK's register screen with a phone-and-SMS-code step backed by the
 * app's own server. The send button, rewired in updateOriginalOAView, validates the number, starts
 * timerButton and requests a code through userRegisteredCode. The next button, bound through
 * ButterKnife to onViewClicked, validates number and code and calls userRegisteredCheckcode. A
 * successful check stores the reply in registered, hands its randomID and the phone number to
 * RegisterFillPasswordAct, and closes this screen. onCreate binds the views before
 * updateOriginalOAView, whose send listener reads the bound mobileInputBox.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.http.data.BasicResult;
import cn.com.cyvolia.zhumeify.client.login.http.data.Registered;
import cn.com.cyvolia.zhumeify.client.login.wigdet.TimerButton;
import cn.com.cyvolia.zhumeify.client.utils.RegexUtils;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.RequestCode;
import com.alibaba.sdk.android.openaccount.ui.ui.RegisterActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.SmsCodeInputBox;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.webapp.demo.retrofit2.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterAct extends RegisterActivity {

    private static final String TAG = "OARegisterActivity";

    @BindView(R.id.imageview_account_back)
    ImageView imageviewAccountBack;
    @BindView(R.id.mobile_input_box)
    MobileInputBoxWithClear mobileInputBox;
    @BindView(R.id.sms_code_input_box)
    SmsCodeInputBox smsCodeInputBox;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.main)
    LinearLayout main;

    /**
     * Holds the data of the latest successful reply from either server call; only the check-code
     * path reads it, taking randomID to pass on.
     */
    Registered registered;
    /**
     * Assigned in updateOriginalOAView only when the SDK layout has a send button, and read only
     * from that button's listener, which is installed in that same case.
     */
    TimerButton timerButton;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, where the SDK layout is put in place;
        // RegisterAct_ViewBinding throws if a required id is missing.
        ButterKnife.bind(this);
        findViewById(R.id.aliuser_appbar).setVisibility(View.GONE);


        TRANSPARENT();
        updateOriginalOAView();
    }

    @OnClick({R.id.imageview_account_back, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageview_account_back:
                finish();
                break;
            case R.id.next:
                String mobile = mobileInputBox.getEditTextContent();
                String code = smsCodeInputBox.getEditText().getText().toString();

                // Both inputs are checked before any request: a number rejected by
                // RegexUtils.isMobileExact or a code rejected by RegexUtils.isCode stops here with
                // a toast.
                if (!RegexUtils.isMobileExact(mobile)) {
                    Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!RegexUtils.isCode(code)) {
                    Toast.makeText(this, "请填写正确验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code is sent as an int, so leading zeros are dropped: "0427" goes out as
                // 427. parseInt throws NumberFormatException on text that is not a decimal integer
                // within int range, so it relies on isCode having accepted the text.
                int checkNum = Integer.parseInt(code);
                Map<String, Object> params = new HashMap<>();
                params.put("account", mobile);
                params.put("code", checkNum);
                params.put("accounttype", 0);
                ApiFactory.Companion.getInstance().userRegisteredCheckcode(params, new Callback<BasicResult<Registered>>() {
                    @Override
                    public void onResponse(Call<BasicResult<Registered>> call, Response<BasicResult<Registered>> response) {

                        BasicResult<Registered> result = response.body();
                        if (result == null) {
                            Toast.makeText(RegisterAct.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success needs HTTP 200 and resultCode 200. The phone number passed on is
                        // read again from the input box when the reply arrives, not taken from the
                        // value validated at click time.
                        if (response.code() == 200 && result.getResultCode() == 200) {
                            registered = result.getData();
                            smsCodeInputBox.getEditText().setText("");
                            Intent intent = new Intent(RegisterAct.this, RegisterFillPasswordAct.class);
                            intent.putExtra("randomID", registered.getRandomID());
                            intent.putExtra("loginId", mobileInputBox.getEditTextContent());
                            startActivity(intent);
                            // Finishing removes this step from the back stack, so Back from
                            // RegisterFillPasswordAct does not return here.
                            finish();
                        } else {
                            Toast.makeText(RegisterAct.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResult<Registered>> call, Throwable t) {

                    }
                });


                break;

        }
    }

    /**
     * Overrides the SDK's cancel hook with an empty body, so a cancel triggers no action from this
     * class.
     */
    @Override
    protected void onUserCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request code 1 with RESULT_OK: the screen is closed through
        // finishWithoutCallback, then the inherited login callback, when one is set, receives the
        // session currently held by sessionManagerService.
        if (requestCode != RequestCode.NO_CAPTCHA_REQUEST_CODE && requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithoutCallback();
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(sessionManagerService.getSession());
                }
            }
        }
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
     * Restyles the SDK's mobile and SMS-code input boxes: left icons hidden, hints replaced, text
     * set to 18dp black, and the code field given a number keyboard through TYPE_CLASS_NUMBER.
     * Each child lookup is null-checked so a layout without that child is skipped.
     */
    private void updateOriginalOAView() {
        //修改原SDK页面尺寸和文字样式.
        LinearLayout mobileInputBoxContainer = findViewById(R.id.mobile_input_box);
        EditText mobileEditText = mobileInputBoxContainer.findViewById(R.id.input);
        if (mobileEditText != null) {
            mobileEditText.setHint("请输入手机号码");
            mobileEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mobileEditText.setTextColor(Color.parseColor("#000000"));
        }
        View iconMobile = mobileInputBoxContainer.findViewById(R.id.left_icon);
        if (iconMobile != null) {
            iconMobile.setVisibility(View.GONE);
        }

        LinearLayout smsCodeInputBoxContainer = findViewById(R.id.sms_code_input_box);
        View icon = smsCodeInputBoxContainer.findViewById(R.id.left_icon);
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }

        EditText textView = smsCodeInputBoxContainer.findViewById(R.id.input);
        if (textView != null) {
            textView.setHint("请输入验证码");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        Button sendButton = smsCodeInputBoxContainer.findViewById(R.id.send);
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mobile = mobileInputBox.getEditTextContent();
                    if (RegexUtils.isMobileExact(mobile)) {
                        // The countdown starts before the request is sent; onFinish is called as
                        // soon as any response arrives, before its body is checked, while
                        // onFailure leaves the timer alone.
                        timerButton.start();

                        Map<String, Object> params = new HashMap<>();
                        params.put("account", mobile);
                        params.put("accounttype", 0);
                        ApiFactory.Companion.getInstance().userRegisteredCode(params, new Callback<BasicResult<Registered>>() {
                            @Override
                            public void onResponse(Call<BasicResult<Registered>> call, Response<BasicResult<Registered>> response) {
                                BasicResult<Registered> result = response.body();

                                timerButton.onFinish();
                                if (result == null) {
                                    Toast.makeText(RegisterAct.this, response.message(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (response.code() == 200 && result.getResultCode() == 200) {
                                    // Storing this reply does not feed the next step, because the
                                    // check-code reply overwrites registered before randomID is
                                    // read.
                                    registered = result.getData();
                                } else {
                                    Toast.makeText(RegisterAct.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<BasicResult<Registered>> call, Throwable t) {

                            }
                        });


                    } else {
                        Toast.makeText(RegisterAct.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            // Wraps this same send button; it is assigned after the listener is set, and the
            // listener reads it only when a click happens.
            timerButton = new TimerButton(sendButton, 60000, 1000);
            sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            sendButton.setTextColor(Color.parseColor("#1FC88B"));
            // Widening the button's parent needs it to be a LinearLayout with
            // LinearLayout.LayoutParams; a ClassCastException or any other exception is caught and
            // logged before anything is changed, leaving the SDK's sizing as it was.
            try {
                LinearLayout parent = (LinearLayout) sendButton.getParent();
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) parent.getLayoutParams();
                layoutParam.width = convertDp2Px(120);
                layoutParam.setMargins(convertDp2Px(5), 0, convertDp2Px(5), 0);
                parent.setLayoutParams(layoutParam);
                parent.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                ALog.i(TAG, "can't change sms text width");
            }
        }
    }

    /**
     * Same truncating conversion as LoginAct uses: 120dp at density 1.5 gives 180, and 5dp gives
     * 7.5, cut to 7.
     */
    public int convertDp2Px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getApplication().getResources().getDisplayMetrics());
    }


    /**
     * 设置状态栏背景状态
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("InlinedApi")
    protected final void TRANSPARENT() {
        // Same window setup as in LoginAct: on API 21 and up content is laid out under transparent
        // status and navigation bars, while older versions keep the default.
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void checkCode(String mobile, String code) {

    }
}
