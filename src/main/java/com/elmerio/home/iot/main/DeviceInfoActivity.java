package com.elmerio.home.iot.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.com.dalreto.home.device.fragment.GroupFragment;
import cn.com.dalreto.home.device.manage.Device;
import cn.com.dalreto.home.device.manage.DeviceManage;

import com.elmerio.home.iot.R;
import com.aliyun.iot.homelink.si.component.TopBar;

/**
 * Control screen of one device or control group. Type 4 (extras houseId, controlGroupId, name,
 * productKey) shows GroupFragment; otherwise the panel of the device with extra "iotId" is shown,
 * and the bar's right button opens its settings.
 */
public class DeviceInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        TopBar topBar = findViewById(R.id.device_info_topbar);
        topBar.setOnLeftClickListener(this::finish);
        Bundle extras = getIntent().getExtras();
        Fragment fragment;
        if (extras.getInt("type") == 4) {
            fragment = new GroupFragment();
            topBar.setTitle(extras.getString("name"));
            topBar.goneRightButton();
        } else {
            String iotId = extras.getString("iotId");
            Device device = DeviceManage.getInstance().findDevice(iotId);
            // A device that is not in the home's lists has no panel.
            if (device == null) {
                finish();
                return;
            }
            fragment = device.getFragment();
            String title = extras.getString("title");
            topBar.setTitle(TextUtils.isEmpty(title) ? device.getDeviceName() : title);
            topBar.setOnRightClickListener(() -> {
                Intent intent = new Intent(this, DeviceSettingAct.class);
                intent.putExtra("iotId", iotId);
                startActivity(intent);
            });
        }
        if (savedInstanceState == null) {
            // The panels read "iotId", the group panel houseId, controlGroupId, name and productKey.
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
