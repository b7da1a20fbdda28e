// Stand-in for the Aliyun SDK's plugin pages reached by link://router/<kind> (the SDK cannot be had
// here). One page serves every kind:
//   connectConfig  provisions the device (AddDeviceBiz) and returns RESULT_OK with productKey,
//                  deviceName, token and iotId;
//   scene          lists the home's devices (ticked: those the scene switches on) and saves the scene
//                  named in the field (or a default) for the homeId given, each ticked device an
//                  action that switches it on, through the cloud, and returns RESULT_OK;
//   devicenotices, feedback, cloudtime  show their URL and extras.
package com.aliyun.iot.aep.component.router.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import cn.com.cyvolia.zhumeify.R;

public class PluginPageActivity extends AActivity {
    public static final String URL_PREFIX = "link://router/";
    static final String[] KINDS = {"connectConfig", "scene", "devicenotices", "feedback", "cloudtime"};
    static final String DEFAULT_SCENE_NAME = "我的情景";

    /** Called by the Router when it is made: each kind's URL becomes a module URL served here. */
    public static void registerPages(Router router) {
        IUrlHandler handler = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean forResult, int requestCode) {
                Intent intent = new Intent(context, PluginPageActivity.class).setData(Uri.parse(url));
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        };
        for (String kind : KINDS) {
            router.registerModuleUrlHandler(URL_PREFIX + kind, handler);
        }
    }

    private TextView text;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_plugin_page);
        text = findViewById(R.id.stub_page_text);
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // This stub shows the page's URL and every extra as plain text, with keys sorted, on each
        // page it opens; the SDK's own pages do not show these.
        StringBuilder sb = new StringBuilder(String.valueOf(getIntent().getData()));
        for (String key : new TreeSet<>(extras.keySet())) {
            sb.append('\n').append(key).append(" = ").append(extras.get(key));
        }
        text.setText(sb);
        String kind = getIntent().getData() == null ? "" : getIntent().getData().getLastPathSegment();
        if ("connectConfig".equals(kind)) {
            provision();
        } else if ("scene".equals(kind)) {
            final EditText name = findViewById(R.id.stub_page_name);
            name.setVisibility(View.VISIBLE);
            loadDevices();
            View save = findViewById(R.id.stub_page_action);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveScene(name.getText().toString().trim());
                }
            });
        }
    }

    private void provision() {
        DeviceInfo device = new DeviceInfo();
        device.productKey = extras.getString("productKey");
        device.deviceName = extras.getString("deviceName");
        AddDeviceBiz.getInstance().setDevice(device);
        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean success, DCErrorCode errorCode) {
            }

            @Override
            public void onProvisionPrepare(int prepareType) {
            }

            @Override
            public void onProvisioning() {
                text.append("\n配网中…");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus status) {
            }

            @Override
            public void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode errorCode) {
                if (!success) {
                    text.append("\n配网失败 " + errorCode);
                    return;
                }
                // The iotId returned is a random value made on this page, not an identifier the
                // cloud assigned to the device.
                Intent data = new Intent()
                        .putExtra("productKey", deviceInfo.productKey)
                        .putExtra("deviceName", deviceInfo.deviceName)
                        .putExtra("token", deviceInfo.token)
                        .putExtra("iotId", UUID.randomUUID().toString().replace("-", ""));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** One checkbox per device of the home, ticked when the scene being edited switches it on. */
    private void loadDevices() {
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", extras.getString("homeId"));
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        send("/living/home/device/query", params, devices -> {
            final JSONArray list = devices.optJSONArray("data");
            send("/living/scene/query", Collections.<String, Object>singletonMap("homeId", extras.getString("homeId")), scenes -> {
                Set<String> ticked = new HashSet<>();
                JSONArray all = scenes.optJSONArray("scenes");
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONArray actions = all.optJSONObject(i).optJSONArray("actions");
                    if (actions == null || !all.optJSONObject(i).optString("id").equals(extras.getString("sceneId"))) {
                        continue;
                    }
                    for (int j = 0; j < actions.length(); j++) {
                        JSONObject set = actions.optJSONObject(j).optJSONObject("params");
                        ticked.add(set == null ? actions.optJSONObject(j).optString("iotId") : set.optString("iotId"));
                    }
                }
                LinearLayout box = findViewById(R.id.stub_page_devices);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject device = list.optJSONObject(i);
                    CheckBox check = new CheckBox(this);
                    check.setText(device.optString("nickName", device.optString("productName")));
                    check.setTag(device);
                    check.setChecked(ticked.contains(device.optString("iotId")));
                    box.addView(check);
                }
            });
        });
    }

    /** Creates the scene, or renames the one given by sceneId, with the ticked devices as its actions; RESULT_OK once
     *  the cloud took it. An action switches its device on: LightSwitch for lights, PowerSwitch for the others. */
    private void saveScene(String name) {
        String sceneId = extras.getString("sceneId");
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", extras.getString("homeId"));
        params.put("catalogId", "1");
        if (sceneId != null) {
            params.put("sceneId", sceneId);
        }
        if (!TextUtils.isEmpty(name) || sceneId == null) {
            params.put("name", TextUtils.isEmpty(name) ? DEFAULT_SCENE_NAME : name);
        }
        List<Map<String, Object>> actions = new ArrayList<>();
        LinearLayout box = findViewById(R.id.stub_page_devices);
        for (int i = 0; i < box.getChildCount(); i++) {
            CheckBox check = (CheckBox) box.getChildAt(i);
            JSONObject device = (JSONObject) check.getTag();
            if (check.isChecked()) {
                Map<String, Object> set = new HashMap<>();
                set.put("iotId", device.optString("iotId"));
                // Each action in a scene this stub saves only switches a ticked device on, by
                // setting LightSwitch or PowerSwitch to 1. The SDK's scene editor also offers
                // triggers and conditions.
                set.put("propertyName", "Light".equals(device.optString("categoryKey")) ? "LightSwitch" : "PowerSwitch");
                set.put("propertyValue", 1);
                Map<String, Object> action = new HashMap<>();
                action.put("uri", "action/device/setProperty");
                action.put("params", set);
                actions.add(action);
            }
        }
        params.put("actions", actions);
        send(sceneId == null ? "/living/scene/create" : "/living/scene/update", params, data -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    interface OnData {
        void onData(JSONObject data);
    }

    /** Sends the request to the cloud; a 200 answer's data goes to onData, any other shows its message. */
    private void send(String path, Map<String, Object> params, final OnData onData) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion("1.0.0")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Toast.makeText(PluginPageActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() == 200) {
                    Object data = response.getData();
                    onData.onData(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
                } else {
                    Toast.makeText(PluginPageActivity.this, response.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
