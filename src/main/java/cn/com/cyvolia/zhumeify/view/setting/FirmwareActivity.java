/*
 * Shows one text row per entry of the firmware list fetched through MyApi.requestGetFirmware.
 * tv_empty is shown while there is no adapter or the list has no rows. The reply is parsed as a
 * JSON array, and each element becomes a row made of productName, two spaces and version. The top
 * bar's left button closes the screen.
 */
package cn.com.cyvolia.zhumeify.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.com.cyvolia.zhumeify.api.MyApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.homelink.si.component.TopBar;

import java.util.ArrayList;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseDialogActivity;
import neat.home.assistant.my.utils.MainCallback;

/**
 * 固件升级 (hld://firmwares): the devices that have a firmware upgrade, as /thing/ota/listByUser
 * lists them.
 */
public class FirmwareActivity extends BaseDialogActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        ((TopBar) findViewById(R.id.topbar)).setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        final ListView list = findViewById(R.id.lv_firmware);
        final View empty = findViewById(R.id.tv_empty);
        // Set before the request, so the empty text shows while the reply is pending and stays
        // when the array is empty.
        list.setEmptyView(empty);
        MyApi.getInstance().requestGetFirmware(new MainCallback(this) {
            @Override
            protected void onData(String data) {
                JSONArray array = JSON.parseArray(data);
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    // For example, {"productName":"Lamp","version":"1.2"} becomes "Lamp  1.2". A
                    // missing key reads as null and shows as the text null.
                    rows.add(array.getJSONObject(i).getString("productName") + "  " + array.getJSONObject(i).getString("version"));
                }
                // Each reply builds a new adapter, replacing any earlier rows.
                list.setAdapter(new ArrayAdapter<>(FirmwareActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
