/*
 * Shows one paged, checkable list with two tabs: the account's devices and share records. Picking
 * a tab sets msgType, restyles the tab headers and resets paging. It also swaps in a fresh
 * shareList, so replies to older requests can be told apart and dropped. Each reply goes through
 * parseDevice, which appends rows to shareList and registers the same objects in the adapter's
 * check map. The load-more listener fetches further pages for the current tab until the row count
 * reaches the server's total. Row taps toggle isCheck, and in the device tab the top-right button
 * forwards the checked device ids through the router.
 */
package com.elmerio.home.iot.share;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dalreto.home.device.api.DeviceInfoBean;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elmerio.home.iot.R;
import com.elmerio.home.iot.api.IndexApi;
import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareListActivity extends AppCompatActivity {


    TopBar topBar;
    /**
     * Current tab. It starts on the device tab and decides both which fetch load-more runs and
     * whether the top-right button does anything.
     */
    private String msgType = "share_device";
    private ShareListAdapter shareListAdapter;
    private List<ShareData> shareList = new ArrayList<>();


    public static final String share_DEVICE = "share_device";
    public static final String share_GROUP = "share_group";
    public static final String share_NOTICE = "share_notice";


    private RecyclerView recyclerView;


    private RelativeLayout rlLeft;
    private TextView tvDevice;
    private ImageView ivLeft;

    private RelativeLayout rlRight;
    private ImageView ivRight;
    private TextView tvNotice;
    private RelativeLayout rlCenter;
    private ImageView ivCenter;
    private TextView tvGroup;


    int type = 0;

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            ShareData shareData = (ShareData) baseQuickAdapter.getItem(position);
            // Flips the tapped row's check flag and redraws only that row. The check map holds the
            // same ShareData instances as the list, so onRightClick sees the change through the
            // map.
            shareData.isCheck = !shareData.isCheck;
            shareListAdapter.notifyItemChanged(position);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the left and right headers get this listener, and each switch reloads its tab
            // from page 1.
            int id = view.getId();
            if (id == R.id.rl_left) {
                initLeftStatus();
            } else if (id == R.id.rl_right) {
                initRightStatus();
            }
        }
    };

    /**
     * Paging state is shared by both tabs. The init methods reset it to page 1, size 100 and total
     * 0, and each parsed reply then overwrites total with the server's count.
     */
    private int pageNo = 1;
    private int pageSize = 100;

    private int total = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_list);

        Log.d("分享功能", "Code -----------<");
        topBar = findViewById(R.id.topbar);
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        topBar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Acts only in the device tab; while share records are shown, the button does
                // nothing.
                if (msgType.equals(share_DEVICE)) {
                    ArrayList<String> checkedIds = new ArrayList<String>();
                    Map<String, ShareData> checkMap = shareListAdapter.getCheckMap();
                    // Map keys are each row's shareID, which for device rows is the iotId, so
                    // checkedIds collects the ids of the ticked devices.
                    for (String key : checkMap.keySet()) {
                        if (checkMap.get(key).isCheck) {
                            checkedIds.add(key);
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 2);
                    bundle.putStringArrayList("LIST", checkedIds);
                    Router.getInstance().toUrl(ShareListActivity.this, "hld://dalreto_share_qr", bundle);
                }

            }
        });

        recyclerView = findViewById(R.id.recycleview_view);
        shareListAdapter = new ShareListAdapter(shareList);
        shareListAdapter.setOnItemClickListener(onItemClickListener);

        // Load-more reuses the current pageNo, which the previous successful reply has already
        // advanced.
        shareListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ShareListActivity.this.updateViewType();
            }
        });

        // A single-column vertical staggered grid, so rows stack one per line.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(shareListAdapter);

        rlLeft = findViewById(R.id.rl_left);
        tvDevice = findViewById(R.id.tv_device);
        ivLeft = findViewById(R.id.iv_left);

        rlRight = findViewById(R.id.rl_right);
        ivRight = findViewById(R.id.iv_right);
        tvNotice = findViewById(R.id.tv_notice);

        rlCenter = findViewById(R.id.rl_center);
        ivCenter = findViewById(R.id.iv_center);
        tvGroup = findViewById(R.id.tv_group);


        // Listeners are wired before the first load. initLeftStatus must run after the adapter is
        // built, because clearData and the fetch callbacks use shareListAdapter.
        initListener();

        initLeftStatus();


    }

    public void setSelectItem(ShareData shareData) {
        if (shareData.isCheck) {
            shareData.isCheck = false;
        } else {
            shareData.isCheck = true;
        }
        shareListAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the next page for whichever tab is active, keeping the current paging state instead
     * of resetting it.
     */
    private void updateViewType() {
        if (msgType.equals(share_DEVICE)) {
            sendDeviceData();
        } else {
            sendShareData();
        }
    }

    /**
     * Empties the check map and the list, then pushes the empty list to the adapter, so the
     * previous tab's rows and checks vanish before the new fetch answers.
     */
    private void clearData() {
        shareListAdapter.getCheckMap().clear();
        shareList.clear();
        shareListAdapter.setList(shareList);
    }

    private void showShare() {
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

                        List<String> recordIds = new ArrayList<String>();
                        Map<String, ShareData> checkMap = shareListAdapter.getCheckMap();

                        // The check map is empty only when no rows have been parsed since the last
                        // reset; in that case a prompt toast is shown and no request is sent.
                        if (checkMap.size() == 0) {
                            ShareListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LinkToast.makeText(ShareListActivity.this, "请选择取消分享的设备", Toast.LENGTH_SHORT).show();
                                }
                            });

                            return;
                        }


                        // Only entries whose isCheck is set are turned into record ids; for
                        // share-record rows the key is the record id.
                        for (String key : checkMap.keySet()) {
                            if (checkMap.get(key).isCheck) {
                                recordIds.add(key);
                            }
                        }

                        IndexApi.getInstance().ucCancelShare(recordIds, new IoTCallback() {
                            @Override
                            public void onFailure(IoTRequest request, Exception e) {
                                Log.d("分享功能", "onFailure " + e);
                            }

                            @Override
                            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                                Log.d("分享功能", "onResponse " + ioTResponse.getCode());

                                // The result toast is posted to the UI thread; a 200 code shows
                                // the success text, and any other code shows the server's
                                // localized message.
                                ShareListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ioTResponse.getCode() == 200) {
                                            LinkToast.makeText(ShareListActivity.this, "取消分享成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            LinkToast.makeText(ShareListActivity.this, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                            }
                        });
                    }
                }).negativeText("取消")
                .negativeColor(getResources().getColor(R.color.sw_checked_color_index))
                .build();

        dialog.show();

    }

    private void initListener() {
        rlLeft.setOnClickListener(onClickListener);
        rlRight.setOnClickListener(onClickListener);
    }


    /**
     * Selects the device tab. msgType is set first so that later load-more calls fetch devices.
     * This header then takes the highlighted background and white text while the others are
     * cleared, and paging restarts.
     */
    private void initLeftStatus() {
        msgType = share_DEVICE;
        rlLeft.setBackground(getResources().getDrawable(R.drawable.share_message_left));

        rlRight.setBackground(null);
        rlCenter.setBackground(null);

        tvDevice.setTextColor(Color.parseColor("#ffffff"));
        tvNotice.setTextColor(Color.parseColor("#1FC88B"));
        tvGroup.setTextColor(Color.parseColor("#1FC88B"));

        ivLeft.setVisibility(View.GONE);

        initDeviceData();

    }


    /**
     * Mirrors initLeftStatus for the share-record tab, then reloads records from page 1.
     */
    private void initRightStatus() {
        msgType = share_NOTICE;
        rlRight.setBackground(getResources().getDrawable(R.drawable.share_message_right));
        rlLeft.setBackground(null);
        rlCenter.setBackground(null);

        tvNotice.setTextColor(Color.parseColor("#ffffff"));
        tvDevice.setTextColor(Color.parseColor("#1FC88B"));
        tvGroup.setTextColor(Color.parseColor("#1FC88B"));

        ivRight.setVisibility(View.GONE);

        initShareData();

    }


    private void initShareData() {
        // Assigning a new list before clearData gives this load a fresh identity. Requests started
        // earlier still hold the old list and are ignored when they answer.
        shareList = new ArrayList<>();
        clearData();
        pageNo = 1;
        pageSize = 100;
        total = 0;

        sendShareData();
    }

    /**
     * 获取分享
     */
    private void sendShareData() {
        // Captures the list that is current when the request starts, for the stale-reply check in
        // the callback.
        final List<ShareData> list = shareList;
        IndexApi.getInstance().ucgetShareNoticeList(pageNo, pageSize, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A failed request marks load-more as ended so the footer stops waiting. A non-200
                // reply changes nothing.
                ShareListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareListAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d("分享功能", "Code " + ioTResponse.getCode());
                if (ioTResponse.getCode() == 200) {
                    ShareListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page asked for before the tab was last opened is dropped.
                            if (list != shareList) {
                                return;
                            }
                            // Appends this page's rows to shareList, so pages accumulate rather
                            // than replace.
                            ShareListActivity.this.parseDevice(ioTResponse.getData(), 2);
                            shareListAdapter.setList(shareList);

                            // Example with total 250 and pages of 100: after page 1 the list holds
                            // 100, so pageNo becomes 2. After page 3 it holds 250, which equals
                            // total, so load-more ends and its footer is hidden.
                            if (total == shareList.size()) {
                                shareListAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                pageNo++;
                            }
                        }
                    });
                }


            }
        });
    }


    /**
     * Same reset as initShareData, but for the device tab, before the first device page is
     * requested.
     */
    private void initDeviceData() {
        shareList = new ArrayList<>();
        clearData();
        pageNo = 1;
        pageSize = 100;
        total = 0;

        sendDeviceData();
    }

    private void sendDeviceData() {
        // Captured for the same stale-reply check used in sendShareData.
        final List<ShareData> list = shareList;
        IndexApi.getInstance().ucListBindingByAccount(pageNo, pageSize, 1, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ShareListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareListAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d("分享功能", "Code " + ioTResponse.getCode());
                if (ioTResponse.getCode() == 200) {
                    ShareListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops a reply whose request was made before the last tab switch,
                            // since its list is no longer shareList.
                            if (list != shareList) {
                                return;
                            }
                            // Device pages are parsed as type-1 rows. The size check below then
                            // ends load-more or advances pageNo, as it does for share records.
                            ShareListActivity.this.parseDevice(ioTResponse.getData(), 1);

                            shareListAdapter.setList(shareList);

                            if (total == shareList.size()) {
                                shareListAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                pageNo++;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * data must be a JSONObject holding a "data" array and a "total" count; total is what the
     * callers compare the row count against. Rows are appended to shareList and keyed in the check
     * map by shareID. A repeated shareID replaces the earlier map entry while both rows stay
     * listed, so only the later row's check state is submitted.
     */
    private void parseDevice(Object data, final int type) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = ((JSONObject) data);
            jsonArray = jsonObject.getJSONArray("data");
            total = jsonObject.getInt("total");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Map<String, ShareData> checkMap = shareListAdapter.getCheckMap();

        // Device pages are read with fastjson as DeviceInfoBean. shareID becomes the iotId, and
        // the displayed name prefers a non-empty nickname over the device name.
        if (type == 1) {
            List<DeviceInfoBean> deviceInfoBeanList = JSON.parseArray(jsonArray.toString(), DeviceInfoBean.class);
            for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                DeviceInfoBean bean = deviceInfoBeanList.get(i);
                // Null entries in the parsed array are skipped and add no row.
                if (bean != null) {
                    ShareData shareData = new ShareData();
                    shareData.type = 1;
                    shareData.isCheck = false;
                    shareData.shareID = bean.getIotId();
                    shareData.name = bean.getDeviceName();
                    if (!TextUtils.isEmpty(bean.getNickName())) {
                        shareData.name = bean.getNickName();
                    }
                    shareData.deviceInfoBean = bean;
                    checkMap.put(shareData.shareID, shareData);
                    shareList.add(shareData);
                }
            }
        } else if (type == 2) {
            // Share pages are read as ShareInfoBean and produce type-3 rows keyed by record id.
            // The name is the product name with the device name in parentheses, so product Lamp
            // and device d01 give Lamp(d01).
            List<ShareInfoBean> deviceInfoBeanList = JSON.parseArray(jsonArray.toString(), ShareInfoBean.class);
            for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                ShareInfoBean bean = deviceInfoBeanList.get(i);
                if (bean != null) {
                    ShareData shareData = new ShareData();
                    shareData.type = 3;
                    shareData.isCheck = false;
                    shareData.shareID = bean.getRecordId();
                    shareData.description = bean.getDescription();
                    shareData.name = bean.getProductName() + "(" + bean.getDeviceName() + ")";
                    checkMap.put(shareData.shareID, shareData);
                    shareList.add(shareData);
                }
            }
        }
    }
}
