/*
 * Lists the bindings of the one device named by the iotId extra and lets the user revoke a
 * binding. onCreate builds the list and calls initData, which fetches a single page of bindings
 * and rebuilds the rows on the UI thread. Tapping a row opens showShare's confirmation dialog. Its
 * positive button calls shareCancel with that row's identity id, and once the unbind request
 * answers, initData runs again to refresh the list.
 */
package com.elmerio.home.iot.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elmerio.home.iot.R;
import com.elmerio.home.iot.api.IndexApi;
import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceAct extends AppCompatActivity {
    TopBar topBar;
    private RecyclerView recyclerView;
    private ShareListAdapter shareListAdapter;

    /**
     * Backing list handed to the adapter; initData clears and refills this same list on each
     * successful load.
     */
    private List<ShareData> shareDataArrayList = new ArrayList<>();
    private String iotID;
    private int ownde;
    /**
     * Only page 1 of up to 100 bindings is ever requested here, because nothing in this activity
     * advances pageNo.
     */
    private int pageNo = 1;
    private int pageSize = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_device_list);

        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle holding the device id.
        iotID = getIntent().getExtras().getString("iotId");
        if (TextUtils.isEmpty(iotID)) {
            finish();
        }
        ownde = getIntent().getExtras().getInt("owned", 0);
        topBar = findViewById(R.id.topbar);
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        topBar.goneRightButton();
        recyclerView = findViewById(R.id.recycleview_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareListAdapter = new ShareListAdapter(shareDataArrayList);
        shareListAdapter.setOnItemClickListener(onItemClickListener);
        // Replaces the LinearLayoutManager set above, so the one-column staggered grid is the
        // layout the list actually uses.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        recyclerView.setAdapter(shareListAdapter);

        // Runs after the adapter is attached, so the callback's setList has an adapter to update.
        initData();
    }

    private void initData() {
        // A failure or a non-200 code leaves the current rows exactly as they were.
        IndexApi.getInstance().ucListBindingByDev(iotID, pageNo, pageSize, 0, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before parsing makes a reload replace the rows rather than
                            // append to them.
                            shareDataArrayList.clear();
                            BindingByDev bindings = GsonUtils.parseJson(ioTResponse.getData().toString(), BindingByDev.class);
                            for (int i = 0; i < bindings.getData().size(); i++) {
                                BindingByDev.DataBean dataBean = bindings.getData().get(i);
                                ShareData shareData = new ShareData();
                                // Each binding becomes a type-2 row. Its description names the
                                // identity alias, and its name is the product name plus a
                                // tap-to-cancel hint. The DataBean is kept so the click handler
                                // can read the identity id.
                                shareData.description = "分享给" + dataBean.getIdentityAlias() + "此用户!";
                                shareData.name = dataBean.getProductName() + "，点击后取消分享! ";
                                shareData.bindingByDev = dataBean;
                                shareData.type = 2;
                                shareDataArrayList.add(shareData);
                            }

                            shareListAdapter.setList(shareDataArrayList);
                        }
                    });
                }
            }
        });
    }

    private void shareCancel(String identityId) {
        // The unbind call takes a list of device ids; here it holds only this activity's device.
        List<String> iotIds = new ArrayList<>();
        iotIds.add(iotID);
        IndexApi.getInstance().ucUnbindByManager(identityId, iotIds, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // The list reloads; any code but 200 shows the response's message instead of the
                // success toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-fetching the bindings lets a revoked one drop out of the list before
                        // the result toast appears.
                        initData();
                        Toast.makeText(ShareDeviceAct.this, response.getCode() == 200 ? "取消分享成功" : response.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            ShareData shareData = (ShareData) baseQuickAdapter.getItem(position);
            // Rows without a binding bean are ignored; every row built by initData carries one.
            if (shareData.bindingByDev != null) {
                String identityId = shareData.bindingByDev.getIdentityId();
                showShare(identityId);
            }
        }
    };

    private void showShare(String identityId) {
        // Asks for confirmation before revoking. Only the positive button calls shareCancel with
        // the captured identity id. The negative button has no callback, so it just closes the
        // dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("确定要取消分享吗？")
                .titleGravity(GravityEnum.CENTER)
                .content("取消分享后，其他人无法使用此功能")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.sw_checked_color_index))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        shareCancel(identityId);
                    }
                })
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.sw_checked_color_index))
                .build();

        dialog.show();

    }
}
