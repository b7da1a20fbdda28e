package cn.com.cyvolia.zhumeify.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.homelink.si.component.TopBar;

import java.util.Map;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseDialogActivity;
import neat.home.assistant.my.widget.NItemView;

/**
 * 天猫精灵绑定
 */
public class TianMaoActivity extends BaseDialogActivity implements View.OnClickListener, TopBar.OnLeftClickListener {
    /**
     * Set to true by getbindAccount or bindAccount when the server returns non-empty data. Checked
     * before any unbind request is sent.
     */
    private boolean isBind = false;
    /**
     * Holds the most recent authorization code returned by the web route.
     */
    private String authCode;
    NItemView nivAddTianmao;
    TopBar topbar;
    TextView tv_bing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianmao_setting);
        initView();
        bindEvent();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                TianMaoActivity.this.finish();
            }
        });
        nivAddTianmao = findViewById(R.id.niv_add_tianmao);
        tv_bing = findViewById(R.id.tv_bing);
        // The binding query starts here, before bindEvent runs. Its reply is asynchronous, so a
        // tap on tv_bing before the reply arrives still sees isBind as false and only shows a
        // toast.
        getbindAccount();
    }

    private void bindEvent() {
        tv_bing.setOnClickListener(this);
        nivAddTianmao.setOnClickListener(this);
        // Replaces the anonymous listener set in initView. Both versions end by calling finish.
        topbar.setOnLeftClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.niv_add_tianmao) {
            // The request code 0x3ec must match the check in onActivityResult, or the returned
            // code is dropped.
            Router.getInstance().toUrlForResult(this, "hld://tianmao_webs", 0x3ec);
        } else if (id == R.id.tv_bing) {
            // 解除绑定
            if(isBind){
                unbindAccount();
            }else{
                Toast.makeText(this, "未检测到绑定天猫精灵", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CALL", requestCode + " + " + resultCode + " + " + data);
        // Only a matching request code together with RESULT_OK triggers a bind. In that case the
        // result intent is expected to be present.
        if (requestCode == 0x3ec && resultCode == Activity.RESULT_OK) {
            authCode = data.getStringExtra("AuthCode");
            bindAccount(authCode);
        }
    }

    public void bindAccount(String authcode) {
        JSONObject jsonObject = new JSONObject();
        // A null code leaves the params map empty, and the request is still sent.
        if (authcode != null) {
            jsonObject.put("authCode", authcode);
        }
        // getInnerMap exposes the JSONObject's backing map, which becomes the request parameters.
        Map<String, Object> map = jsonObject.getInnerMap();

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.5")
                .setPath("/account/taobao/bind")
                .setParams(map)
                .setScheme(Scheme.HTTPS)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                // For code 200, the label turns red and isBind is set only when the response data
                // is non-empty. The success toast still shows for every 200 response, even with
                // empty data.
                if (ioTResponse.getCode() == 200) {
                    if (!TextUtils.isEmpty(ioTResponse.getData().toString())) {
                        isBind = true;
                        TianMaoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_bing.setText("解绑天猫精灵");
                                tv_bing.setTextColor(getResources().getColor(R.color.text_red));
                            }
                        });
                    }
                    TianMaoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TianMaoActivity.this, "天猫精灵绑定成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // For any other code, the server's localized message is shown in a toast.
                    TianMaoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TianMaoActivity.this, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

    }

    public void unbindAccount() {
        JSONObject jsonObject = new JSONObject();
        // Selects which kind of third-party link the unbind request removes.
        jsonObject.put("accountType", "TAOBAO");
        Map<String, Object> map = jsonObject.getInnerMap();
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.5")
                .setPath("/account/thirdparty/unbind")
                .setParams(map)
                .setScheme(Scheme.HTTPS)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // For code 200, the label is reset to the unbound text and colour. Other codes and
                // failures change nothing on screen.
                if (response.getCode() == 200) {
                    TianMaoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_bing.setText("天猫精灵未绑定");
                            tv_bing.setTextColor(getResources().getColor(R.color.permission_txt_color));
                            Toast.makeText(TianMaoActivity.this, "天猫精灵解绑成功", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });
    }

    /**
     * Queries the current link for account type "TAOBAO" and reflects it in tv_bing. Non-empty
     * data means the accounts are linked.
     */
    public void getbindAccount() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountType", "TAOBAO");
        Map<String, Object> map = jsonObject.getInnerMap();
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.5")
                .setPath("/account/thirdparty/get")
                .setParams(map)
                .setScheme(Scheme.HTTPS)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A failed query is only logged, so the label keeps its layout default.
                Log.d("CALL", request.toString());
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Log.d("CALL", response.toString());
                if (response.getCode() == 200) {
                    if (!TextUtils.isEmpty(response.getData().toString())) {
                        isBind = true;
                        TianMaoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_bing.setText("解绑天猫精灵");
                                tv_bing.setTextColor(getResources().getColor(R.color.text_red));
                            }
                        });
                    } else {
                        TianMaoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_bing.setText("天猫精灵未绑定");
                                tv_bing.setTextColor(getResources().getColor(R.color.permission_txt_color));
                            }
                        });
                    }
                }

            }
        });
    }
}
