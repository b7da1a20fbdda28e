/*
 * Adapts the SDK registration screen. It turns off foreign mobile numbers before the parent sets
 * up and logs the configured country. It then hides the toolbar and app bar, and makes the back
 * image close the screen.
 */
package cn.com.cyvolia.zhumeify.client.alilogin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.ui.RegisterActivity;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.google.android.material.appbar.AppBarLayout;

public class RegisterAliAct extends RegisterActivity {

    private static final String TAG = "OARegisterActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's setup sees them; the same static flags are set
        // in LoginAliAct.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = false;

        Log.d("此处",GlobalConfig.getInstance().getCountry().toString());
        super.onCreate(savedInstanceState);
        // Called after super.onCreate because the app bar it hides exists only once the layout is
        // inflated.
        TRANSPARENT();
        findViewById(R.id.ali_user_toolbar).setVisibility(View.GONE);
        // The back image closes only this screen.
        findViewById(R.id.imageview_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAliAct.this.finish();
            }
        });

    }


    protected final void TRANSPARENT() {
        // 隐藏标题栏
        ((AppBarLayout) this.findViewById(R.id.aliuser_appbar)).setVisibility(View.GONE);


    }

    @Override
    protected String getLayoutName() {
        return "activity_ali_register";
    }

}
