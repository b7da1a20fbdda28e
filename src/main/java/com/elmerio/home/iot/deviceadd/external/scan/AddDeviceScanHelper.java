/*
 * Turns a scanned QR result into a Wi-Fi provisioning request: the Intent text is checked for a
 * product key, parsed as a URI for its pk and dn values, and routed with the house id to
 * connectConfig.
 */
package com.elmerio.home.iot.deviceadd.external.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmerio.home.iot.deviceadd.R;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.link.ui.component.LinkToast;

public class AddDeviceScanHelper {
    public static final String TAG = "AddDeviceScanHelper";
    public static final int REQUEST_CODE_SCAN = 0x12;
    public static final int REQUEST_CODE_CONFIG_WIFI = 0x1002;
    public static final int REQUEST_CODE_CONFIG_WIFI_OK = 0x1003;

    public static void wiFiConfig(Activity activity, Intent data, String houseId, int type) {
        String text = data.getStringExtra("data");
        // A missing or empty scan result, or one without a product key, shows the invalid-QR-code
        // toast and stops before routing.
        if (TextUtils.isEmpty(text) || !text.contains("pk=")) {
            LinkToast.makeText(activity, R.string.deviceadd_scan_plugin_invalid_qrcode, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            //code example:  http://203.0.113.10?pk=<productKey>&dn=<deviceName>
            Uri uri = Uri.parse(text);
            // 外协设备的productKey和deviceName
            String productKey = uri.getQueryParameter("pk");
            // Either value is null if its parameter is absent, because the "pk=" check only looks
            // for that text somewhere in the string.
            String deviceName = uri.getQueryParameter("dn");

            Bundle bundle = new Bundle();
            //set product key
            bundle.putString("productKey", productKey);
            //set device name
            bundle.putString("deviceName", deviceName);
            //set house id
            bundle.putString("houseId",houseId);
            //设置为1，标识配网
            bundle.putInt("type", 1);
            // The result reaches the calling Activity's onActivityResult under
            // REQUEST_CODE_CONFIG_WIFI.
            Router.getInstance().toUrlForResult(activity, "link://router/connectConfig", REQUEST_CODE_CONFIG_WIFI, bundle);
        } catch (Exception e) {
            // A parsing or routing failure is only printed, so the caller gets no toast.
            e.printStackTrace();
        }
    }
}
