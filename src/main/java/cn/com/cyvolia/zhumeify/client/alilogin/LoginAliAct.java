/*
 * Customizes the SDK login screen: it turns off foreign mobile numbers, hides the header, back
 * button and field icons, and requires the agreement checkbox before logging in. Tapping the
 * agreement row opens AgreementActivity. The next button calls the parent's login only when the
 * box is checked. Registration is redirected to RegisterAliAct. The parent loads its layout by the
 * name returned from getLayoutName.
 */
package cn.com.cyvolia.zhumeify.client.alilogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.NonMultiClickListener;
import com.google.android.material.appbar.AppBarLayout;

public class LoginAliAct extends LoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are static settings, also set by RegisterAliAct; they are assigned before
        // super.onCreate so they are already in place while the parent builds the screen.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;
        super.onCreate(savedInstanceState);

        ((AppBarLayout) findViewById(R.id.aliuser_appbar)).setVisibility(View.GONE);
        // The lookups run after super.onCreate, since the views exist only once the parent has
        // inflated the layout.
        findViewById(R.id.imageview_account_back).setVisibility(View.GONE);
        findViewById(R.id.login_id).findViewById(R.id.left_icon).setVisibility(View.GONE);
        findViewById(R.id.password).findViewById(R.id.left_icon).setVisibility(View.GONE);

        // Declared final so the anonymous click listener below can read its state.
        final CheckBox checkBox = findViewById(R.id.checkBox);
        findViewById(R.id.linear_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(LoginAliAct.this,AgreementActivity.class));

            }
        });

        // NonMultiClickListener delivers the tap to onMonMultiClick. An unchecked box shows a
        // toast and skips login; a checked box passes the view to the parent's login.
        findViewById(R.id.next).setOnClickListener(new NonMultiClickListener()
        {
            @Override
            public void onMonMultiClick(View view)
            {
                if (!checkBox.isChecked() ) {
                    Toast.makeText(LoginAliAct.this, "请勾选并阅读用户协议与隐私协议", Toast.LENGTH_LONG).show();
                } else {
                    login(view);
                }

            }
        });

    }

    @Override
    public void registerUser (View v) {
        // Opens registration through the SDK service with RegisterAliAct as the screen and the
        // parent's register-login callback.
        OpenAccountSDK.getService(OpenAccountUIService.class).showRegister(this,
                RegisterAliAct.class,getRegisterLoginCallback());
    }


    /**
     * Makes the window fullscreen and adds a translucent status bar.
     */
    protected final void TRANSPARENT() {
        // 设置成全透明
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }

    @Override
    protected String getLayoutName() {
        // The parent inflates its layout from this resource name.
        return "activity_ali_login";
    }
}
