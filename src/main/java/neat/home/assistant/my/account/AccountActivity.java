/*
 * Runs the account screen's logout flow. The logout row asks AccountView to confirm through a
 * bottom sheet, and a confirmed choice calls back into exit() here. logout() first registers a
 * router handler for the init URL. It then starts the SDK logout and wipes the "INDEX_SHARED_KEY"
 * preferences. Last, it routes to that URL with code 273, so the handler starts the target with a
 * cleared task. The logout callbacks only log their result, and the later steps run without
 * waiting for them.
 */
package neat.home.assistant.my.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.homelink.si.component.TopBar;

import neat.home.assistant.my.R;

public class AccountActivity extends FragmentActivity implements AccountContract.Presenter {
    /**
     * Push code passed to toUrl in logout; the registered handler compares against it to decide
     * whether to clear the task stack.
     */
    private static final int TOINITCODE = 273;
    private AccountView accountView;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        this.topBar = findViewById(R.id.topbar);
        // The view gets this activity both as its Context and as its presenter, so its
        // confirmation dialog calls back into exit() below.
        if (this.accountView == null) {
            this.accountView = new AccountView(this, this);
        }
        initListener();
    }

    private void initListener() {
        this.topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                AccountActivity.this.finish();
            }
        });
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.this.accountView.exit();
            }
        });
    }

    @Override
    public void exit() {
        logout();
    }

    public void logout() {
        // Registered ahead of the toUrl call at the end of this method, which targets the same
        // URL.
        Router.getInstance().registerModuleUrlHandler("hld://dalreto_init", new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle pushExtra, boolean permanent, int pushCode) {
                Intent intent = new Intent();
                // For code 273, as passed below, the new task replaces the whole back stack, so
                // the account screens cannot be returned to. Other codes only set
                // FLAG_ACTIVITY_NEW_TASK, which starting from a non-activity context requires.
                if (TOINITCODE == pushCode) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        // Success and failure are only logged; nothing below depends on which callback fires.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.d(AccountActivity.class.getSimpleName(), "logout success");
            }

            @Override
            public void onLogoutFailed(int code, String message) {
                Log.e(AccountActivity.class.getSimpleName(), "logout failed " + message);
            }
        });
        SharedPreferences sp = getSharedPreferences("INDEX_SHARED_KEY", MODE_PRIVATE);
        if (sp != null) {
            // clear() removes every key in this preferences file, and apply() writes the change
            // asynchronously.
            sp.edit().clear().apply();
        }
        // Uses the application context, not this activity, which is why the handler always sets
        // FLAG_ACTIVITY_NEW_TASK.
        Router.getInstance().toUrl(getApplicationContext(), "hld://dalreto_init", null, TOINITCODE);
    }
}
