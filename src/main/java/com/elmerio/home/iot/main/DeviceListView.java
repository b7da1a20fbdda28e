/*
 * Lets the user pick from the devices they own and send the picked ids to a share screen. onCreate
 * keeps only the entries of DeviceManage's full list whose owned flag is 1. Each tap toggles that
 * item's iotId in the adapter's check map through setSelectItem. The top bar's right button
 * collects the map's keys and, if there are any, routes to the share URL with them.
 */
package com.elmerio.home.iot.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dalreto.home.device.api.DeviceInfoBean;
import cn.com.dalreto.home.device.manage.DeviceManage;

import com.elmerio.home.iot.R;
import com.elmerio.home.iot.main.adapters.DeviceListAdapter;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceListView extends AppCompatActivity {
    TopBar topBar;
    private RecyclerView recyclerView;
    private DeviceListAdapter deviceListAdapter;
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_device_list);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        topBar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Map<String, Boolean> map = deviceListAdapter.getCheckMap();
                ArrayList<String> sharechecklist = new ArrayList<String>();
                // Taking keys alone is enough, because setSelectItem removes an id when it is
                // unselected, so every key is a selected device.
                for (String key : map.keySet()) {
                    sharechecklist.add(key);
                }
                // Nothing is sent when no device is selected; otherwise the bundle carries TYPE
                // set to 2 and the id list for the share route.
                if (sharechecklist.size() > 0) {
                    Log.d("TAG", sharechecklist.size() + "  size ");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 2);
                    bundle.putStringArrayList("LIST", sharechecklist);
                    Router.getInstance().toUrl(DeviceListView.this, "hld://dalreto_share_qr", bundle);
                }
            }
        });
        recyclerView = findViewById(R.id.recycleview_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<DeviceInfoBean> list = DeviceManage.getInstance().getListMapList("全部");
        for (int i = 0; i < list.size(); i++) {
            DeviceInfoBean deviceInfoBean = list.get(i);
            // Devices whose owned value is anything other than 1 are left out of the list.
            if (deviceInfoBean.getOwned() == 1) {
                deviceInfoBeanList.add(deviceInfoBean);
            }
        }
        deviceListAdapter = new DeviceListAdapter(deviceInfoBeanList);
        deviceListAdapter.setOnItemClickListener(onItemClickListener);
        // This single-column staggered manager replaces the LinearLayoutManager set above and is
        // the one the list ends up using.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(deviceListAdapter);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DeviceInfoBean deviceInfoBean = (DeviceInfoBean) adapter.getItem(position);
            setSelectItem(deviceInfoBean.getIotId());
        }
    };

    /**
     * The map holds an id only while it is selected. For example, tapping A gives {A=true}, and
     * tapping A again removes it, leaving {}. notifyDataSetChanged then rebinds every row so the
     * new state can show.
     */
    public void setSelectItem(String iotId) {
        Map<String, Boolean> checkMap = deviceListAdapter.getCheckMap();
        if (checkMap.get(iotId) != null) {
            checkMap.remove(iotId);
        } else {
            checkMap.put(iotId, true);
        }
        deviceListAdapter.notifyDataSetChanged();
    }

}
