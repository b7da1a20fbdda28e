/*
 * Shows the devices of one type in a two-column staggered grid and opens a device's detail screen
 * on tap. newInstance stores the type in the arguments. onCreateView reads it back, asks
 * DeviceManage for that type's list, and initView binds the list to a RecyclerViewAdapter. A
 * tapped item's iotId and product name go to DeviceInfoActivity as intent extras.
 */
package com.elmerio.home.iot.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dalreto.home.device.api.DeviceInfoBean;
import cn.com.dalreto.home.device.manage.DeviceManage;

import com.elmerio.home.iot.R;
import com.elmerio.home.iot.main.adapters.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends Fragment{

    /**
     * This is only a starting value, since onCreateView overwrites it with the "type" argument.
     */
    private String type = "全部";

    /**
     * The type is kept in the arguments bundle so it is restored with the fragment, and
     * onCreateView reads it from there.
     */
    public static DeviceFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        // Expects the arguments set by newInstance; getArguments() returns null for a fragment
        // built any other way.
        type = getArguments().getString("type");
        Log.d("TAG","DeviceFragment listByAccount2"+type);
        Log.d("TAG","DeviceFragment listByAccount2 size "+deviceInfoBeanList.size());
        // Replaces the empty starting list with DeviceManage's list for this type. It must run
        // before initView, which hands this reference to the adapter.
        deviceInfoBeanList = DeviceManage.getInstance().getListMapList(type);
        initView(view);
        return view;
    }


    /**
     * Only changes the field: the list is not reloaded here, and onCreateView later replaces the
     * value with the argument.
     */
    public void setType(String type) {
        this.type = type;
    }

    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    RecyclerViewAdapter recyclerviewAdapter;
    RecyclerView recyclerView;

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.device_list);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
         recyclerView.setLayoutManager(staggeredGridLayoutManager);

        recyclerviewAdapter = new RecyclerViewAdapter(deviceInfoBeanList);

         recyclerviewAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The item at the tapped position is the matching DeviceInfoBean, whose iotId and
            // product name become the "iotId" and "title" extras.
            DeviceInfoBean deviceInfoBean = (DeviceInfoBean) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
            intent.putExtra("iotId", deviceInfoBean.getIotId());
            intent.putExtra("title", deviceInfoBean.getProductName());
            startActivity(intent);
        });
        recyclerView.setAdapter(recyclerviewAdapter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
