/*
 * Adds a client-side check to the SDK screen where the new password is entered during a reset.
 * After the parent builds the screen, the app bar is hidden and the back image finishes the
 * activity. A touch listener on the inherited next button reads the password and confirmation
 * boxes on each press. It blocks the press when either box is empty or the two differ. Otherwise
 * it returns false, so the parent's reset handling proceeds as usual.
 */
package cn.com.cyvolia.zhumeify.client.alilogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.android.material.appbar.AppBarLayout;

public class ResetFillAliPasswordAct extends ResetPasswordFillPasswordActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppBarLayout) this.findViewById(R.id.aliuser_appbar)).setVisibility(View.GONE);
        findViewById(R.id.imageview_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetFillAliPasswordAct.this.finish();
            }
        });
        // The box with the _1 suffix is the confirmation and the other is the password.
        PasswordInputBox confirmInputBox = findViewById(R.id.password_input_box_1);
        PasswordInputBox passwordInputBox = findViewById(R.id.password_input_box);
        // Touch listeners run before click handling, so returning true blocks the parent's next
        // action for that gesture.
        next.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Checked on ACTION_DOWN only; once the press is consumed, the rest of the
                // gesture, and with it the click, never reaches the button.
                if (motionEvent.getAction()== MotionEvent.ACTION_DOWN) {
                    String password = passwordInputBox.getEditText().getText().toString();
                    String passwordConfirm = confirmInputBox. getEditText().getText().toString();
                    // Either box empty: shows a toast and consumes the press.
                    if (  TextUtils.isEmpty(passwordConfirm) || TextUtils.isEmpty(password) ) {
                        LinkToast.makeText(getApplicationContext(), "请正确输入密码", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    else if (!passwordConfirm.equals(password)){
                        LinkToast.makeText(getApplicationContext(), "请确认密码是否相同", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // Matching, non-empty input, or any other touch action, is left to the parent.
                return false;
            }
        });
    }


    /**
     * Only defers to the parent.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Only defers to the parent.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected String getLayoutName() {
        // The parent inflates its layout from this resource name.
        return "activity_ali_reset_fill_password";
    }
}
