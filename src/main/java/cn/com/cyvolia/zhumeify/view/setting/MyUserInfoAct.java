package cn.com.cyvolia.zhumeify.view.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.cyvolia.zhumeify.tab.SharedPreferencesUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.push.PushManager;

import neat.home.assistant.my.R;
import neat.home.assistant.my.account.AccountActivity;
import neat.home.assistant.my.base.activity.BaseDialogActivity;

/**
 * 个人信息
 */
public class MyUserInfoAct extends BaseDialogActivity implements View.OnClickListener, TopBar.OnLeftClickListener {
    private boolean isBind = false;
    private String authCode;
    TopBar topbar;
    TextView tv_bing;
    /**
     * Request code passed to the init route in logout. The handler registered there checks it to
     * decide whether to clear the task.
     */
    private static final int TOINITCODE = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_setting);
        initView();
        bindEvent();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                MyUserInfoAct.this.finish();
            }
        });
        tv_bing = findViewById(R.id.tv_bing);

    }

    private void bindEvent() {
        tv_bing.setOnClickListener(this);
        findViewById(R.id.tv_account).setOnClickListener(this);
        // Replaces the anonymous listener set in initView. Both versions end by calling finish.
        topbar.setOnLeftClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 注销用户
        if (v.getId() == R.id.tv_bing) {
            // Unregistering waits behind a confirmation, because the dialog's positive callback is
            // the only path to unbindAccount.
            showDialog();
        } else if (v.getId() == R.id.tv_account) {
            Router.getInstance().toUrl(this, "hld://account");
        }
    }

    private void showDialog() {
        new MaterialDialog.Builder(this)
                .title("注销用户")
                .titleGravity(GravityEnum.CENTER)
                .content("一旦注销此用户，有关用户所有信息将会消失！！！")
                .contentGravity(GravityEnum.CENTER)
                .contentColor(0xff000000)
                .positiveText("确定").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick( @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        unbindAccount();

                        Log.d("测试","----点击确定");
                    }
                })
                .build().show();

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    public void unbindAccount() {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.6")
                .setPath("/account/unregister")
                .setScheme(Scheme.HTTPS)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // The result arrives through the IoTCallback, not as a return value. The onFailure branch
        // does nothing, so a network error leaves the user signed in with no message.
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Any response code other than 200 is ignored, so the local session is kept when
                // the server refuses the request.
                if (response.getCode() == 200) {
                    // logout shows a toast and starts an activity, so it is posted to the UI
                    // thread in case the callback runs elsewhere.
                    MyUserInfoAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logout();
                        }
                    });

                }

            }
        });
    }


    // 退出登录，清理 shared
    public void logout() {
        // Wipes every entry in the "INDEX_SHARED_KEY" preferences file.
        SharedPreferences preferences = getSharedPreferences("INDEX_SHARED_KEY", Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }

        PushManager.getInstance().unbindUser();
        // After the clear, houseId is written as an empty string through the index preferences
        // helper.
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getIndexSharedPreferencesUtils(this);
        sharedPreferencesUtils.saveString("houseId", "");
        // 登出SDK
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.d(AccountActivity.class.getSimpleName(), "logout success");
            }

            @Override
            public void onLogoutFailed(int errCode, String errMsg) {
                Log.e(AccountActivity.class.getSimpleName(), "logout failed " + errMsg);
            }
        });

        // The handler is registered each time logout runs. It starts an intent whose data is the
        // route URL.
        Router.getInstance().registerModuleUrlHandler("hld://dalreto_init", new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean isModuleStarted, int reqCode) {
                Intent intent = new Intent();
                // With TOINITCODE the handler clears the current task and starts a new one, so the
                // user cannot go back to the signed-in screens. Any other request code only adds
                // FLAG_ACTIVITY_NEW_TASK.
                if (TOINITCODE == reqCode) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        // Passing TOINITCODE here selects the clear-task branch of the handler registered just
        // above.
        Router.getInstance().toUrl(this, "hld://dalreto_init", null, TOINITCODE);
        LinkToast.makeText(this, "注销账号成功", Toast.LENGTH_SHORT).show();

    }
}
