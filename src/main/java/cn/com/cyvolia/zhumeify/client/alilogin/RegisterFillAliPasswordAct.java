/*
 * Adds a client-side password check to the SDK screen where a new account's password is chosen.
 * After the parent builds the screen, the app bar is hidden and the back image finishes the
 * activity. A touch listener on the inherited next button compares the password and confirmation
 * boxes when the finger goes down. It stops the gesture when either box is empty or the two
 * differ, and otherwise lets the parent's own handling run.
 */
package cn.com.cyvolia.zhumeify.client.alilogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.ui.RegisterFillPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.android.material.appbar.AppBarLayout;

public class RegisterFillAliPasswordAct extends RegisterFillPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AppBarLayout) this.findViewById(R.id.aliuser_appbar)).setVisibility(View.GONE);
        findViewById(R.id.imageview_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterFillAliPasswordAct.this.finish();
            }
        });
        // The box with the _1 suffix holds the confirmation and the other holds the password.
        PasswordInputBox confirmInputBox = findViewById(R.id.password_input_box_1);
        PasswordInputBox passwordInputBox = findViewById(R.id.password_input_box);
        // A touch listener sees the press before any click handler, so returning true here keeps
        // the parent's next action from running.
        next.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Log.i("登录调用","11111");
                // Only ACTION_DOWN is checked; consuming it means the view gets no further events
                // of that gesture, so no click follows.
                if (motionEvent.getAction()== MotionEvent.ACTION_DOWN) {
                    String password = passwordInputBox.getEditText().getText().toString();
                    String passwordConfirm = confirmInputBox. getEditText().getText().toString();
                    // An empty box in either field shows a toast and stops the gesture.
                    if (  TextUtils.isEmpty(passwordConfirm) || TextUtils.isEmpty(password) ) {
                        LinkToast.makeText(getApplicationContext(), "请正确输入密码", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    else if (!passwordConfirm.equals(password)){
                        Log.i("登录调用","11111");
                        LinkToast.makeText(getApplicationContext(), "请确认密码是否相同", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // Valid input, and every event other than a press, fall through to the parent's
                // normal handling.
                return false;
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "activity_ali_register_password";
    }
}
