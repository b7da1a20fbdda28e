package cn.com.cyvolia.zhumeify.network.bind;

import android.content.Intent;

import cn.com.cyvolia.zhumeify.network.add.NetWorkAct;

/**
 * Wi-Fi 设备（控制主机）绑定: the host joins the Wi-Fi by SoftAP provisioning, then goes to the bind
 * page; the bind page's result is this screen's result.
 */
public class DeviceBindWifiActivity extends NetWorkAct {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
