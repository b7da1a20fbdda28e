/*
 * Lists the app's products and relays results between two screens started for a result. onCreate
 * fills the list from SelectProductAPI and hides the loading view on every outcome. A result with
 * request code 1092 carries a provisioned device's extras, which are copied, given this screen's
 * houseId and forwarded to the bind page. An OK result from the bind page becomes this screen's
 * result, and the screen closes.
 */
package cn.com.cyvolia.zhumeify.network.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;
import cn.com.cyvolia.zhumeify.network.module.Product;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.aliyun.iot.link.ui.component.simpleLoadview.LinkSimpleLoadView;
import com.elmerio.home.iot.deviceadd.R;
import com.elmerio.home.iot.deviceadd.api.DeviceBean;
import com.elmerio.home.iot.deviceadd.api.SelectProductAPI;
import com.elmerio.home.iot.deviceadd.listener.OnGetDeviceCompletedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表: a product goes to provisioning (request 1092), then to the bind page.
 */
public class ProductListActivity extends AActivity {
    private final ProductListAdapter adapter = new ProductListAdapter();
    private LinkSimpleLoadView loadView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the device-add category layout and hides its cardview.
        setContentView(R.layout.deviceadd_category_list_activity);
        findViewById(R.id.cardview).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.deviceadd_top_bar_title_tv)).setText("选择产品");
        findViewById(R.id.deviceadd_top_bar_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RefreshRecycleViewLayout list = findViewById(R.id.deviceadd_category_list_swipe_refresh_layout);
        // Disabling the layout turns off pull-to-refresh; the list is loaded by the single request
        // below.
        list.setEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before data arrives, so the list shows empty until onSuccess
        // adds rows.
        list.setAdapter(adapter);
        loadView = findViewById(R.id.deviceadd_category_list_link_simple_load_view);
        loadView.showLoading(getString(R.string.deviceadd_loading));
        new SelectProductAPI().thingProductInfogetByAppKey(new OnGetDeviceCompletedListener() {
            @Override
            public void onSuccess(List<DeviceBean> deviceList) {
                loadView.hide();
                // The ArrayList copy constructor accepts the DeviceBean list as List<Product> only
                // because DeviceBean is a Product.
                adapter.addCategory(new ArrayList<Product>(deviceList));
            }

            @Override
            public void onFailed(int code, String localizedMsg, String extraInfo) {
                loadView.hide();
                // This failure shows the localized message from the reply; the exception path
                // below shows the generic load-failed string.
                LinkToast.makeText(ProductListActivity.this, localizedMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(Exception e) {
                loadView.hide();
                LinkToast.makeText(ProductListActivity.this, R.string.deviceadd_load_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the user stays on this list.
        if (requestCode == 1092 && resultCode == RESULT_OK && data != null) {
            // Copying the extras into a new Bundle leaves the received Intent unchanged while
            // houseId is added. If the launch Intent has no houseId, null is stored.
            Bundle bundle = new Bundle(data.getExtras());
            bundle.putString("houseId", getIntent().getStringExtra("houseId"));
            Router.getInstance().toUrlForResult(this, "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundle);
        } else if (requestCode == DeviceBindActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
