/*
 * Adapts the SDK reset-password screen. It hides the app bar once the parent has inflated the
 * layout, and makes the back image close the screen.
 */
package cn.com.cyvolia.zhumeify.client.alilogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.google.android.material.appbar.AppBarLayout;

public class ResetAliPasswordAct extends ResetPasswordActivity {
    private static final String TAG = "OAResetPasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AppBarLayout) this.findViewById(R.id.aliuser_appbar)).setVisibility(View.GONE);
        // Looked up after super.onCreate, when the view exists.
        findViewById(R.id.imageview_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAliPasswordAct.this.finish();
            }
        });
    }


    /**
     * Adds nothing beyond the parent's behavior.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    /**
     * Adds nothing beyond the parent's behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected String getLayoutName() {
        // The parent inflates its layout from this resource name.
        return "activity_ali_reset_password";
    }
}
