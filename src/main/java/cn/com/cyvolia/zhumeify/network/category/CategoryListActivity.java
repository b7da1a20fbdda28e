/*
 * Shows a product list fetched through SelectProductAPI and sends the user on to a device-binding
 * page once a product or scan result comes back. onPostCreate builds the top bar, the list and a
 * loading view, then requests the first page through loadNextPage, whose callbacks hide the
 * loading view and either fill the adapter or show a toast. The scan icon opens the scan page with
 * request code 18, and onActivityResult dispatches on the request code: scan results go to
 * AddDeviceScanHelper, while product results are copied into a Bundle and sent to the Wi-Fi or
 * plain bind page. houseId is read once from the launching Intent and passed along on every
 * forwarding path.
 */
package cn.com.cyvolia.zhumeify.network.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.elmerio.home.iot.deviceadd.R;
import com.elmerio.home.iot.deviceadd.api.DeviceBean;
import com.elmerio.home.iot.deviceadd.api.SelectProductAPI;
import com.elmerio.home.iot.deviceadd.external.scan.AddDeviceScanHelper;
import com.elmerio.home.iot.deviceadd.listener.OnGetDeviceCompletedListener;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.simpleLoadview.LinkSimpleLoadView;

import java.util.List;

/**
 * 子设备产品列表
 */
public class CategoryListActivity extends AActivity {
    MyRefreshRecycleViewLayout recyclerView ; // 产品列表
    CategoryAdapter adapter; // 产品列表的数据

    int currentPage = 1;
    int pageSize = 20; // 默认一页显示20条数据
    int loadedNumber = 0; // 当前加载了多少

    LinkSimpleLoadView loadView ;

    /**
     * Raised by loadNextPage before each request; the load-more listener checks it so that no new
     * request starts while this flag is set.
     */
    boolean isLoadingMore = false;

    public static final int REQUEST_CODE_PRODUCT_ADD = 0x0444;

    /**
     * Starts empty and is replaced in onPostCreate by the Intent extra, which is null if the
     * launching Intent has no "houseId".
     */
    private String houseId = "";
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setContentView(R.layout.deviceadd_category_list_activity);

        findViewById(R.id.cardview).setVisibility(View.GONE);
        houseId = getIntent().getStringExtra("houseId");

        ((TextView)findViewById(R.id.deviceadd_top_bar_title_tv)).setText("产品列表");

        findViewById(R.id.deviceadd_top_bar_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView menuIv = findViewById(R.id.deviceadd_top_bar_menu_iv);
        menuIv.setVisibility(View.VISIBLE); // 放扫码菜单
        menuIv.setImageResource(R.drawable.deviceadd_category_list_menu_scan); // 扫码图标
        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan page's result comes back to onActivityResult with request code 18,
                // where it is handed to AddDeviceScanHelper.
                Router.getInstance().toUrlForResult(CategoryListActivity.this,"page/scan",18);
            }
        });


        recyclerView = findViewById(R.id.deviceadd_category_list_swipe_refresh_layout);
        recyclerView.setEnabled(false); // 不需要下拉刷新功能
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new MyRefreshRecycleViewLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载下一页的数据
                if(!isLoadingMore) {
                    loadNextPage();
                }
            }
        });
        loadView = findViewById(R.id.deviceadd_category_list_link_simple_load_view);
        loadView.setLoadViewLoacation(1f);// 设置加载视图的位置
        loadView.setTipViewLoacation(1f);// 设置提示视图的位置
        loadView.showLoading(getString(R.string.deviceadd_loading)); // 展示加载中

        // The adapter is set on the list only in loadNextPage's success callback, so the list has
        // no adapter until the first page arrives.
        adapter = new CategoryAdapter(1);

        // 加载第一页的数据
        loadNextPage();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so the extras in data
        // are read only after RESULT_OK.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_CODE_PRODUCT_ADD == requestCode) {
            String productKey = data.getStringExtra("productKey");
            String deviceName = data.getStringExtra("deviceName");
            String token = data.getStringExtra("token");
            String iotId = data.getStringExtra("iotId");

            // With a product key, the bind page opens with the result extras plus this screen's
            // houseId; without one, nothing is forwarded.
            if (productKey != null) {
                Bundle bundle = new Bundle();
                bundle.putString("token", token);
                bundle.putString("iotId", iotId);
                bundle.putString("productKey", productKey);
                bundle.putString("deviceName", deviceName);
                bundle.putString("houseId", houseId);
                Router.getInstance().toUrlForResult(CategoryListActivity.this,
                        "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundle);
                finish();
                overridePendingTransition(0, 0);
            }
            // This screen closes after any product-add result, whether or not a bind page was
            // opened; when one was, the finish above has already run and
            // overridePendingTransition(0, 0) removed the closing animation.
            finish();
        } else if (18 == requestCode) {
            //扫一扫返回
            AddDeviceScanHelper.wiFiConfig(this, data,houseId, 1);
        } else if (4098 == requestCode || 4099 == requestCode) {
            String productKey = data.getStringExtra("productKey");
            String deviceName = data.getStringExtra("deviceName");
            String token = data.getStringExtra("token");
            String iotId = data.getStringExtra("iotId");

            // A result without a product key is dropped before the device type lookup.
            if (productKey == null) {
                return;
            }
            // The product key selects a DeviceConst type, and that type decides which bind route
            // is used below.
            DeviceConst deviceConst = DeviceConst.Companion.valueType(productKey);
            // 控制主机进入 Wi-Fi 设备绑定页，其余设备进入普通绑定页
            if (DeviceConst.WG1303A == deviceConst || DeviceConst.智能家居控制主机 == deviceConst) {
                // Both branches build the same five extras and differ only in route and request
                // code: 2201 for the Wi-Fi bind page, DeviceBindActivity.REQUEST_CODE for the
                // plain one.
                Bundle bundle = new Bundle();
                bundle.putString("productKey", productKey);
                bundle.putString("houseId", houseId);
                bundle.putString("deviceName", deviceName);
                bundle.putString("token", token);
                bundle.putString("iotId", iotId);
                // productKey is already known to be non-null here, so this check only keeps an
                // empty key from being routed.
                if (!TextUtils.isEmpty(productKey)) {
                    Router.getInstance().toUrlForResult(this, "page/bindWifiDevice", 2201, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("productKey", productKey);
                bundle.putString("houseId", houseId);
                bundle.putString("deviceName", deviceName);
                bundle.putString("token", token);
                bundle.putString("iotId", iotId);
                if (!TextUtils.isEmpty(productKey)) {
                    Router.getInstance().toUrlForResult(this, "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundle);
                }
            }
        }
    }

    /**
     * 加载下一页的数据
    */
    private void loadNextPage() {
        isLoadingMore = true;
        //使用api获取产品数据
        new SelectProductAPI().thingProductInfogetByAppKey(new OnGetDeviceCompletedListener() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                loadView.hide(); // 隐藏加载视图
                // Each successful page is appended to the adapter, which is then set on the list
                // again; on the first success this is what attaches it.
                adapter.addCategory(result);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailed(Exception e) {
                loadView.hide(); // 隐藏加载视图
                LinkToast.makeText(CategoryListActivity.this,R.string.deviceadd_load_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(int retCode, String errorMessage, String originErrorMessage) {
                loadView.hide(); // 隐藏加载视图
                // Server-side failures show the original error text from the callback, while the
                // exception overload above shows a fixed load-failed string.
                LinkToast.makeText(CategoryListActivity.this,originErrorMessage, Toast.LENGTH_LONG).show();
            }
        });


    }
}
