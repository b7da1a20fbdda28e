/*
 * Hosts the main screen: three fragments (home, scenes, my devices) in a non-swiping pager linked
 * to a tab bar of custom icon-and-title tabs. On create it sets up analytics, stores a logged-in
 * flag and registers a credential listener; on a 401 logout, that listener clears the stored login
 * flag and house info, then logs out on the UI thread. Both logout outcomes unbind the push user
 * and open the init route. onResume sends a logged-out user to StartActivity. onActivityResult
 * dispatches scan, add-device and bind results: share QR codes go to a bind-by-share request,
 * other scans start Wi-Fi provisioning, and successful binds or shares send a local refresh
 * broadcast.
 */
package cn.com.cyvolia.zhumeify.client.page.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;
import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;
import cn.com.cyvolia.zhumeify.tab.MyDeviceFragment;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.elmerio.home.iot.deviceadd.external.scan.AddDeviceScanHelper;
import com.elmerio.home.iot.main.index.IndexFragment;
import com.elmerio.home.iot.scene.api.SceneAPI;
import com.elmerio.home.iot.scene.list.SceneListFragment;
import com.elmerio.home.iot.scene.list.SceneListPresenter;
import com.elmerio.home.iot.utils.SharedPreferencesUtils;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.push.PushManager;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends FragmentActivity {

    /**
     * Log tag used when onActivityResult meets an unhandled request code.
     */
    public final static String TAG = "IndexActivity";
    /**
     * Must match the fragment list size, TAB_ICONS length and tab_titles length; the adapter and
     * initTabs index up to it without checks.
     */
    public static final int PAGE_COUNT = 3;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_FAMILY = 2;
    /**
     * Request code passed with the init route in toInit.
     */
    private static final int TOINITCODE = 273;
    /**
     * Ordered by page position (home, scene, my) and indexed by tab position in initTabs.
     */
    private static final int[] TAB_ICONS = {R.drawable.ic_tab_home, R.drawable.ic_tab_scene, R.drawable.ic_tab_my};
    private int role = ROLE_FAMILY;
    private TabLayout tabLayout = null;

    /**
     * Success and failure both call toInit, so the init route opens whatever the logout call
     * reports.
     */
    private final Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() { //退出登录
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    toInit();
                }

                @Override
                public void onLogoutFailed(int errCode, String errMsg) {
                    toInit();
                }
            });
        }
    };
    /**
     * Created in initFragments with the scene fragment as its view, and held here for the
     * activity's lifetime.
     */
    private SceneListPresenter sceneListPresenter = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setupViewpager, which looks up the pager and tab bar in this layout.
        setContentView(R.layout.activity_index);
        initSDK();
        // The 401 listener below sets this flag back to false.
        SharedPreferencesUtils.getIndexSharedPreferencesUtils(this).saveBoolean("LOGIN", true);
        ImmersionBar.with(this).init();

        setupViewpager();

        /**
         * 401退出监听
         * 收到后清除登录状态与家庭信息，并退出登录
         * */
        try {
            // runOnUiThread makes the logout run on the main thread, whichever thread invokes the
            // listener.
            IoTCredentialManageImpl.getInstance(getApplication()).setIotCredentialListenerList(() -> {
                Log.d("退出登录", "401退出登录接收");
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(getApplication()).saveBoolean("LOGIN", false);
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(getApplication()).saveString("houseName", "");
                SharedPreferencesUtils.getIndexSharedPreferencesUtils(getApplication()).saveString("houseId", "");
                runOnUiThread(logoutRunnable);
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化Umeng SDK等的组件
     */
    private void initSDK() {
        // 初始化Umeng SDK
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "UMENG_APPKEY", 1, "");
        // 页面数据采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only on create, so a session lost in the background also
        // leads to StartActivity; finish drops this screen so back does not return to it.
        if (!LoginBusiness.isLogin()) {
            this.startActivity(new Intent(this.getApplicationContext(), StartActivity.class));
            finish();
        }
    }


    private void toInit() {
        // Detaches the push user first, then opens the init route with TOINITCODE.
        PushManager.getInstance().unbindUser();
        Router.getInstance().toUrl(getApplicationContext(), "hld://dalreto_init", null, TOINITCODE);
    }

    /**
     * 处理 ViewPage 控件
     */
    private void setupViewpager() {
        // Because this is a FreezingViewPager, pages change only through tab taps, which call
        // setCurrentItem(int) and so jump without animation.
        FreezingViewPager viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        List<Fragment> fragments = initFragments();

        // With three fragments the limit is 2, so every page stays attached and none is rebuilt on
        // tab switches.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // getItem serves the prebuilt list, so each position always returns the same instance;
        // getCount returns PAGE_COUNT, which must not exceed the list size.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });

        // Creates one tab per adapter page; initTabs must run after this because it fetches those
        // tabs by position.
        tabLayout.setupWithViewPager(viewPager);

        initTabs();
    }


    private List<Fragment> initFragments() {
        Fragment homeFragment = new IndexFragment();
        Fragment sceneFragment = new SceneListFragment();
        // The cast holds because sceneFragment was just created as a SceneListFragment.
        sceneListPresenter = new SceneListPresenter(this, SceneAPI.getInstance(), (SceneListFragment) sceneFragment);

        Fragment myFragment = new MyDeviceFragment();

        // Insertion order fixes positions: home 0, scene 1, my 2; the request codes 1010, 1011 and
        // 1015 rely on home being position 0.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(sceneFragment);
        fragments.add(myFragment);
        return fragments;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化 tab
     */
    private void initTabs() {
        // The array needs at least PAGE_COUNT entries, or titles[tabPos] throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        for (int tabPos = 0; tabPos < PAGE_COUNT; tabPos++) {
            View customTab = View.inflate(this, R.layout.custom_tab, null);
            TextView text = customTab.findViewById(R.id.text);
            text.setText(titles[tabPos]);

            AppCompatImageView icon = customTab.findViewById(R.id.icon);
            icon.setImageResource(TAB_ICONS[tabPos]);

            // getTabAt can return null, but tabs 0 to 2 exist here because setupWithViewPager
            // built them from the three-page adapter.
            tabLayout.getTabAt(tabPos).setCustomView(customTab);
        }

        // Reselecting the current tab does nothing; only selection changes toggle the views.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onSelectedStateChanged(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onSelectedStateChanged(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    /**
     * Marks the tab's text and icon selected or not; it quietly skips a tab with no custom view
     * and any view missing its id.
     */
    private void onSelectedStateChanged(TabLayout.Tab tab, boolean state) {
        if (tab.getCustomView() == null) {
            return;
        }
        TextView text = tab.getCustomView().findViewById(R.id.text);
        if (text != null) {
            text.setSelected(state);
        }

        ImageView icon = tab.getCustomView().findViewById(R.id.icon);
        if (icon != null) {
            icon.setSelected(state);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results for 1 and 2 are accepted and ignored.
            case 1:
            case 2:
                break;
            case 1010:
            case 1011:
            case 1015:
                // Forwarded only while the home tab is showing, and the first fragment in the
                // manager's list is taken as its receiver.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            /**
             * 扫码结果处理：分享码绑定或扫码配网
             */
            case 18:
                // Only RESULT_OK is decoded; the scanned text is read from the data extra.
                if (RESULT_OK == resultCode) {
                    if (data == null) {
                        Toast.makeText(this, "二维码解析失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String code = data.getStringExtra("data");
                    // Uri.parse never returns null for a non-null string, so the null check below
                    // fails only when the extra is missing.
                    Uri uri = code == null ? null : Uri.parse(code);
                    Log.d("扫描完成", " !! uri : " + uri);
                    if (uri == null) {
                        Toast.makeText(this, "二维码解析失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //判断扫描二维码内容是否包含"THING_SHARE"
                    if (!TextUtils.isEmpty(code) && code.contains("THING_SHARE")) {
                        handleQRCode(code);
                    } else {
                        //扫码配网
                        AddDeviceScanHelper.wiFiConfig(this, data, SharedPreferencesUtils.getIndexSharedPreferencesUtils(getApplication()).getString("houseId"), 1);
                    }
                } else if (RESULT_CANCELED == resultCode) {
                    // A cancelled scan may still carry an error message in the data extra, which
                    // is shown if present.
                    if (data == null) return;
                    String error = data.getStringExtra("data");
                    if (error != null) {
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Add-device result: without data or a productKey nothing happens; otherwise the bind
            // page gets productKey, deviceName, token, iotId and the stored houseId.
            case 4098:
                if (data == null) return;
                String productKey = data.getStringExtra("productKey");
                String deviceName = data.getStringExtra("deviceName");
                if (productKey == null) return;
                DeviceConst dc = DeviceConst.Companion.valueType(productKey);
                // These two device types open the Wi-Fi bind page with request 2201, all others the
                // bind page with 2200; both refresh the home page below.
                if (DeviceConst.WG1303A == dc || DeviceConst.智能家居控制主机 == dc) {
                    Bundle bundlePar = new Bundle();
                    bundlePar.putString("productKey", productKey);
                    bundlePar.putString("deviceName", deviceName);
                    bundlePar.putString("token", data.getStringExtra("token"));
                    bundlePar.putString("iotId", data.getStringExtra("iotId"));
                    // The stored houseId is cleared to empty by the 401 listener.
                    bundlePar.putString("houseId", SharedPreferencesUtils.getIndexSharedPreferencesUtils(this).getString("houseId"));
                    Router.getInstance().toUrlForResult(this, "page/bindWifiDevice", 2201, bundlePar);
                } else {
                    Bundle bundlePar = new Bundle();
                    bundlePar.putString("productKey", productKey);
                    bundlePar.putString("deviceName", deviceName);
                    bundlePar.putString("token", data.getStringExtra("token"));
                    bundlePar.putString("iotId", data.getStringExtra("iotId"));
                    bundlePar.putString("houseId", SharedPreferencesUtils.getIndexSharedPreferencesUtils(this).getString("houseId"));
                    Router.getInstance().toUrlForResult(this, "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundlePar);
                }
                break;
            // Only RESULT_OK sends the refresh broadcast; a cancelled or failed bind changes
            // nothing.
            case 2201:
            case DeviceBindActivity.REQUEST_CODE:    //绑定设备
            {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.setAction("com.elmerio.home.iot.main.index.databroadcast");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
            break;
            default:
                // Any other request code, TOINITCODE included, is only logged.
                Log.w(TAG, "Forgot to deal with the Activity's result." +
                        "\nrequestCode: " + requestCode + "\nresultCode: " + resultCode);
        }
    }

    /*
     *
     * @Description: 扫码二维码返回信息，解析处理
     */
    private void handleQRCode(String qrKey) {
        // 构建并执行请求
        IoTRequestBuilder requestBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/uc/scanBindByShareQrCode")
                .setApiVersion("1.0.8")
                .addParam("qrKey", qrKey);
        // The outcome is handled only in the callback passed to send below.
        IoTAPIClient iotAPIClient = new IoTAPIClientFactory().getClient();

        Log.d("扫描完成", " !!  handleQRCode : " + qrKey);

        iotAPIClient.send(requestBuilder.build(), new IoTCallback() {
            /* 接口请求失败 */
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A failed request shows the same message as a non-200 response.
                Toast.makeText(IndexActivity.this, "扫码获取分享失败", Toast.LENGTH_SHORT).show();
            }

            /* 接口请求成功回调 */
            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                Toast.makeText(IndexActivity.this, "", Toast.LENGTH_SHORT).show();

                // Only code 200 counts as success and sends the same local refresh action as a
                // completed bind; any other code shows the failure toast.
                if (200 == ioTResponse.getCode()) {
                    Toast.makeText(IndexActivity.this, "扫码获取分享成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.setAction("com.elmerio.home.iot.main.index.databroadcast");
                    LocalBroadcastManager.getInstance(IndexActivity.this).sendBroadcast(intent);
                } else {
                    Toast.makeText(IndexActivity.this, "扫码获取分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void handleQRCode(@NonNull final Uri uri) {
        final String bizType = uri.getQueryParameter("bizType");
        // 构建并执行请求
        IoTRequestBuilder requestBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("share/parse/qrCode")
                .setApiVersion("1.0.3")
                .addParam("qrCode", uri.toString());
        IoTAPIClient iotAPIClient = new IoTAPIClientFactory().getClient();
        iotAPIClient.send(requestBuilder.build(), new IoTCallback() {
            /* 接口请求失败 */
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (null != bizType) {
                    String errorContent = "扫描失败";
                    switch (bizType) {
                        case "DEVICE_SHARE":    //单品分享
                            errorContent = "分享失败";
                            break;
                        case "SCENE_SHARE":     //场景分享
                            errorContent = "分享失败";
                            break;
                        case "HOUSE_SHARE":     //家庭分享
                            errorContent = "分享失败";
                            break;
                        case "MEMBER_ADD":       //添加成员
                            errorContent = "添加成员失败";
                            break;
                        case "HOUSE_DELIVERY":   //转让家
                            errorContent = "转让家失败";
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(IndexActivity.this, errorContent, Toast.LENGTH_SHORT).show();
                }
            }

            /* 接口请求成功回调 */
            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                Log.d("扫描完成", " !!  ioTResponse.getCode() : " + ioTResponse.getCode());
                switch (ioTResponse.getCode()) {
                    // 未登录
                    case 401:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
