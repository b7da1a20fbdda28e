// Stand-in for the Aliyun SDK's plugin pages reached by link://router/<kind> (the SDK cannot be had
// here). One page serves every kind:
//   connectConfig  provisions the device (AddDeviceBiz) and returns RESULT_OK with productKey,
//                  deviceName, token and iotId;
//   scene          saves the scene named in the field (or a default) for the homeId given, through
//                  the cloud, and returns RESULT_OK;
//   devicenotices, feedback, cloudtime  show their URL and extras.
package com.aliyun.iot.aep.component.router.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;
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

    /** Creates the scene, or renames the one given by sceneId; RESULT_OK once the cloud took it. */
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
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(sceneId == null ? "/living/scene/create" : "/living/scene/update")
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
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(PluginPageActivity.this, response.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
