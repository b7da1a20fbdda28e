/*
 * First step of a password reset: the user enters a mobile number, asks for an SMS code and
 * submits the code for checking. updateOriginalOAView restyles the inherited mobile and code
 * boxes. It also wires the box's send button to resetPasswordCode and wraps that button in a
 * TimerButton. The next button validates the number and the code and sends them to
 * resetPasswordCheckcode. On success it opens ResetPasswordFillPasswordAct with the returned
 * randomID and the mobile as loginId, then finishes. The registered field keeps the data of the
 * latest successful reply from either call, but only the check call's data is passed on.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.http.data.BasicResult;
import cn.com.cyvolia.zhumeify.client.login.http.data.Registered;
import cn.com.cyvolia.zhumeify.client.login.wigdet.TimerButton;
import cn.com.cyvolia.zhumeify.client.utils.RegexUtils;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.SmsCodeInputBox;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.webapp.demo.retrofit2.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordAct extends ResetPasswordActivity {

    /**
     * Used only by the log line written when the send button's container cannot be resized.
     */
    private static final String TAG = "OAResetPasswordActivity";

    @BindView(R.id.mobile_input_box)
    MobileInputBoxWithClear mobileInputBox;

    @BindView(R.id.sms_code_input_box)
    SmsCodeInputBox smsCodeInputBox;

    /**
     * Not bound by view injection. It is created in updateOriginalOAView only when the send button
     * exists, and that is the same branch that attaches the listener using it.
     */
    TimerButton timerButton;

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.main)
    LinearLayout main;

    @BindView(R.id.imageview_account_back)
    ImageView imageviewAccountBack;

    /**
     * Overwritten by each successful code request and each successful code check; the randomID
     * read from it is taken right after the check call sets it.
     */
    Registered registered;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come after super.onCreate, because the bound views come from the parent's
        // layout.
        ButterKnife.bind(this);
        findViewById(R.id.aliuser_appbar).setVisibility(View.GONE);
        TRANSPARENT();
        imageviewAccountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile is read from the box's text through getEditTextContent, while the
                // code is read from its inner EditText.
                String mobile = mobileInputBox.getEditTextContent();
                String code = smsCodeInputBox.getEditText().getText().toString();
                // The number is checked first, so a bad number and a bad code together produce
                // only the mobile toast.
                if(!RegexUtils.isMobileExact(mobile)){
                    Toast.makeText(ResetPasswordAct.this,"请填写正确手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!RegexUtils.isCode(code)){
                    Toast.makeText(ResetPasswordAct.this,"请填写正确验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request sends the code as a number. parseInt throws on non-digits or on
                // values beyond the int range, so this depends on isCode having accepted the text.
                // Leading zeros are lost: "012345" is sent as 12345.
                int intCode = Integer.parseInt(code);
                Map<String,Object> map = new HashMap<>();
                map.put("account",mobile);
                map.put("code",intCode);
                map.put("accounttype",0);
                ApiFactory.Companion.getInstance().resetPasswordCheckcode(map,new Callback<BasicResult<Registered>>() {
                    @Override
                    public void onResponse(Call<BasicResult<Registered>> call, Response<BasicResult<Registered>> response) {
                        BasicResult<Registered> result = response.body();
                        // Same success rule as the other screens: HTTP 200 and result code 200,
                        // with result read only after the status check passes.
                        if(response.code()==200 && result.getResultCode()==200){
                            registered = result.getData();
                            // Clears the entered code before leaving, so the screen holds no code
                            // once the next step starts.
                            smsCodeInputBox.getEditText().setText("");
                            Intent intent = new Intent(ResetPasswordAct.this,ResetPasswordFillPasswordAct.class);
                            intent.putExtra("randomID",registered.getRandomID());
                            // The loginId is read from the box again at reply time, not taken from
                            // the value validated when the button was tapped.
                            intent.putExtra("loginId",mobileInputBox.getEditTextContent());
                            startActivity(intent);
                            // Finishing here means leaving the next screen does not return to this
                            // code entry step.
                            finish();
                        }else {
                            Toast.makeText(ResetPasswordAct.this,result == null ? response.message() : result.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResult<Registered>> call, Throwable t) {
                    }
                });
            }
        });
        updateOriginalOAView();
    }

    /**
     * Empty override: the parent's cancel handling is replaced with nothing on this screen.
     */
    @Override
    protected void onUserCancel() {

    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restyles the inherited mobile and SMS code boxes in the same way: hidden left icon, empty
     * hint, 18dp black text. Each inner view is null-checked. It then takes over the code box's
     * send button, when that button exists.
     */
    private void updateOriginalOAView() {
        LinearLayout mobileInputBox = findViewById(R.id.mobile_input_box);
        View view = mobileInputBox.findViewById(R.id.left_icon);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        EditText editTextView = mobileInputBox.findViewById(R.id.input);
        if (editTextView != null) {
            editTextView.setHint("");
            editTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            editTextView.setTextColor(Color.BLACK);
        }
        LinearLayout codeInputBox = findViewById(R.id.sms_code_input_box);
        View codeview = codeInputBox.findViewById(R.id.left_icon);
        if (codeview != null) {
            codeview.setVisibility(View.GONE);
        }
        EditText codeEdittext = codeInputBox.findViewById(R.id.input);
        if (codeEdittext != null) {
            codeEdittext.setHint("");
            codeEdittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            codeEdittext.setTextColor(Color.BLACK);
        }
        // When the send button is missing, no listener and no TimerButton are created, and the
        // rest of this method is skipped.
        Button codeSend = codeInputBox.findViewById(R.id.send);
        if (codeSend != null) {
            codeSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobile = ResetPasswordAct.this.mobileInputBox.getEditTextContent();
                    if(!RegexUtils.isMobileExact(mobile)){
                        Toast.makeText(ResetPasswordAct.this,"请填写正确手机号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The countdown starts before the request, so the button reacts at once, even
                    // while the number is still being sent.
                    timerButton.start();
                    Map<String,Object> map = new HashMap<>();
                    map.put("account",mobile);
                    map.put("accounttype",0);
                    ApiFactory.Companion.getInstance().resetPasswordCode(map,new Callback<BasicResult<Registered>>() {
                        @Override
                        public void onResponse(Call<BasicResult<Registered>> call, Response<BasicResult<Registered>> response) {
                            BasicResult<Registered> result = response.body();
                            // onFinish runs on every reply, whether it succeeds or fails;
                            // onFailure does not call it, so on a network failure the countdown
                            // runs its full length.
                            timerButton.onFinish();
                            if(response.code()==200 && result.getResultCode()==200){
                                // A successful reply only stores the data here; moving on to the
                                // next screen waits for the code check started by the next button.
                                registered = result.getData();
                            }else {
                                Toast.makeText(ResetPasswordAct.this,result == null ? response.message() : result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<BasicResult<Registered>> call, Throwable t) {

                        }
                    });
                }
            });
            codeSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            codeSend.setTextColor(Color.parseColor("#1FC88B"));
            // 60000 ms in total with a tick every 1000 ms, so 60 one-second steps. It is created
            // right after the listener is set but before any tap can happen, so the listener never
            // sees null.
            timerButton = new TimerButton(codeSend,60000L, 1000L);
            // The casts fail with ClassCastException if the parent is not a LinearLayout or its
            // params are of another type. In that case the message is logged and the button's
            // container keeps its default size.
            try{
                LinearLayout linearLayout = (LinearLayout)codeSend.getParent();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                // Fixed width of 120dp with 5dp on each side. At density 2.0 this gives a width of
                // 240 px and margins of 10 px.
                linearParams.width = convertDp2Px(120);
                linearParams.setMargins(convertDp2Px(5),0,convertDp2Px(5),0);
                linearLayout.setLayoutParams(linearParams);
                linearLayout.setGravity(Gravity.CENTER);//居中
            }catch (Exception e){
                ALog.i(TAG,"can't change sms text width");
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param dp dp
     * @return px
     */
    public int convertDp2Px(float dp) {
        // applyDimension returns a float and the cast truncates it: 5dp at density 1.5 is 7.5,
        // which becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Same window setup as the other screens: only on API 21 and up, translucent flags cleared and
     * bar background drawing enabled so the transparent colours take effect, with content laid out
     * under both bars.
     */
    protected final void TRANSPARENT() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int flagLayout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flagLayout);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
