/*
 * Second step of a password reset: it sets a new password for the loginId, using the randomID from
 * the code check, both received as intent extras. Like the registration screen, it validates the
 * first entry against the password rule and requires the two entries to match. It sends the
 * account, the MD5PwUtils digest, account type 0 and randomID to resetPassword. On success it
 * shows a toast and finishes; otherwise it shows the server's message or the HTTP message. Only
 * the two password boxes are bound fields; the back and next buttons are found by id, and the back
 * arrow stays visible.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.http.data.BasicResult;
import cn.com.cyvolia.zhumeify.client.utils.MD5PwUtils;
import cn.com.cyvolia.zhumeify.client.utils.RegexUtils;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.webapp.demo.retrofit2.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFillPasswordAct extends ResetPasswordFillPasswordActivity {

    @BindView(R.id.password_input_box)
    PasswordInputBox passwordInputBox;

    @BindView(R.id.password_input_box_1)
    PasswordInputBox passwordInputBox1;

    /**
     * Filled in onCreate from the extras that ResetPasswordAct puts on its intent; a missing extra
     * becomes null and is sent as is.
     */
    String randomID = "";
    String loginId = "";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, because the password boxes come from the parent's
        // layout.
        ButterKnife.bind(this);
        randomID = getIntent().getStringExtra("randomID");
        loginId = getIntent().getStringExtra("loginId");
        findViewById(R.id.aliuser_appbar).setVisibility(View.GONE);
        TRANSPARENT();
        // Found by id rather than bound; unlike on the registration screen, this back arrow is not
        // hidden, so tapping it finishes the reset without a new password.
        findViewById(R.id.imageview_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = passwordInputBox.getEditText().getText().toString();
                String pass1 = passwordInputBox1.getEditText().getText().toString();
                // Only the first entry is checked against the rule; the equality check that
                // follows covers the second.
                if(!RegexUtils.isPassWord(pass)){
                    Toast.makeText(ResetPasswordFillPasswordAct.this,"请输入6以上数字和字母组合密码,可包含特殊字符",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!pass.equals(pass1)){
                    Toast.makeText(ResetPasswordFillPasswordAct.this,"请检查2次输入的密码是否一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String,Object> map = new HashMap<>();
                // randomID and the mobile together link this request to the earlier successful
                // code check.
                map.put("account",loginId);
                // Only the digest is sent; pass and pass1 are equal at this point.
                map.put("userpass",MD5PwUtils.getMD5Pw(pass1));
                map.put("accounttype",0);
                map.put("randomID",randomID);
                ApiFactory.Companion.getInstance().resetPassword(map,new Callback<BasicResult<Object>>() {
                    @Override
                    public void onResponse(Call<BasicResult<Object>> call, Response<BasicResult<Object>> response) {
                        BasicResult<Object> result = response.body();
                        // Success needs HTTP 200 and result code 200; result is read only once the
                        // status is 200, and a null body on other statuses falls back to
                        // response.message().
                        if(response.code()==200 && result.getResultCode()==200){
                            Toast.makeText(ResetPasswordFillPasswordAct.this,"修改密码成功，请登录用户",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(ResetPasswordFillPasswordAct.this,result == null ? response.message() : result.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
            }
        });
        // Both password boxes get the same styling as on the registration screen; each inner view
        // is null-checked before use.
        updateOriginalOAView1();
        updateOriginalOAView2();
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
     * Hides the first box's left icon, clears its hint and sets 18dp black text; a missing child
     * view is skipped and no exception is thrown.
     */
    private void updateOriginalOAView1() {
        LinearLayout mobileInputBox = findViewById(R.id.password_input_box);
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
    }

    private void updateOriginalOAView2() {
        LinearLayout mobileInputBox = findViewById(R.id.password_input_box_1);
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
    }

    /**
     * Makes both system bars transparent on API 21 and up and does nothing on older versions; the
     * translucent flags must be cleared for the colour calls to take effect.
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
