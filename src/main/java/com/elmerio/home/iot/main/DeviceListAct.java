/*
 * Lists the sub-devices of the device whose iotId arrives in the intent extras. onCreate looks
 * that device up in DeviceManage and closes at once if it is unknown. Otherwise it wires the top
 * bar and a single-column list, and subDevicesList fetches one page from IndexApi into the
 * adapter. onResume sets the title from the same device, and tapping a row opens
 * DeviceInfoActivity for that sub-device.
 */
package com.elmerio.home.iot.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dalreto.home.device.manage.Device;
import cn.com.dalreto.home.device.manage.DeviceManage;

import com.elmerio.home.iot.R;
import com.elmerio.home.iot.api.IndexApi;
import com.elmerio.home.iot.api.IndexIotCallback;
import com.elmerio.home.iot.api.ResponseT;
import com.elmerio.home.iot.entitys.EquipmentBean;
import com.elmerio.home.iot.main.adapters.DeviceListItemAdapter;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAct extends FragmentActivity {

    TopBar device_info_topbar;
    RecyclerView deviceList;
    DeviceListItemAdapter deviceListItemAdapter;

    Device device;


    /**
     * Paging is fixed at page 1 with 100 items, and nothing here changes pageNo, so at most the
     * first 100 sub-devices can appear.
     */
    private int pageNo = 1;
    private int pageSize = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        device_info_topbar = findViewById(R.id.device_info_topbar);
        deviceList = findViewById(R.id.device_list);
        // The starting intent must carry an "iotId" extra naming a device DeviceManage already
        // knows.
        final Bundle bundle = getIntent().getExtras();
        String iotId = bundle.getString("iotId");
        device = DeviceManage.getInstance().findDevice(iotId);
        if (device == null) {
            // The return stops the rest of the setup and the request, which all read device, from
            // running once the screen is closing.
            finish();
            return;
        }
        device_info_topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The adapter starts empty and is filled only when the sub-device request answers.
        deviceListItemAdapter = new DeviceListItemAdapter(new ArrayList<>());
        // One vertical span makes a plain single-column list.
        deviceList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        deviceList.setAdapter(deviceListItemAdapter);

        deviceListItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped sub-device's iotId is passed on, wrapped in a Bundle rather than
                // put directly as an extra.
                EquipmentBean equipmentBean = (EquipmentBean) adapter.getItem(position);
                Intent intent = new Intent(DeviceListAct.this, DeviceInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("iotId", equipmentBean.getIotId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        subDevicesList();
    }


    private void subDevicesList() {
        // Sends the parent device's id with the paging values. The callback is built with this
        // activity, and the completion, no-data and error cases only defer to the base callback.
        IndexApi.getInstance().subdevicesList(pageNo,pageSize, device.getDeviceIotID(), new IndexIotCallback<ResponseT<List<EquipmentBean>>>(this) {
            @Override
            public void onSussic(ResponseT<List<EquipmentBean>> dataResponseT) {
                // setNewData swaps the whole list for the response data, so a repeated request
                // replaces the rows instead of appending.
                deviceListItemAdapter.setNewData(dataResponseT.getData());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNoData() {
                super.onNoData();
            }
            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to the device name when the product name is null or empty; for example, a
        // product name of "" gives the device name as the title.
        String title = device.getProductName();
        if (TextUtils.isEmpty(title)) {
            title = device.getDeviceName();
        }
        device_info_topbar.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

}
