/*
 * Runs device provisioning through the SDK's AddDeviceBiz singleton and acts on its result. The
 * device has to be set on the singleton before startAddDevice, which then reports progress through
 * the listener; only the final result triggers any action here. On success with an Activity
 * context, the provisioned device's product key, name and token, plus the activity's houseId
 * extra, are routed to the bind page for a result. On failure a short toast shows the error
 * message.
 */
package cn.com.cyvolia.zhumeify.network.add;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.component.router.Router;

class NetWorkUtils {
    /**
     * The listener keeps this context and uses it later in onProvisionedResult, for routing or for
     * the toast.
     */
    public static void addNetWorkDevice(final Context context, DeviceInfo deviceInfo) {
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(context, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean bSuccess, DCErrorCode errorCode) {
            }

            @Override
            public void onProvisionPrepare(int index) {
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                /**
                 * 需要用户连接设备热点
                 */
                if (provisionStatus == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP) {
                    return;
                }

                /**
                 * 需要用户恢复原WIFI连接
                 */
                if (provisionStatus == ProvisionStatus.SAP_NEED_USER_TO_RECOVER_WIFI) {
                }
            }

            @Override
            public void onProvisioning() {
            }

            @Override
            public void onProvisionedResult(boolean bSuccess, DeviceInfo deviceInfo, DCErrorCode error) {
                // 配网成功，进入绑定页
                if (bSuccess && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Bundle bundle = new Bundle();
                    bundle.putString("productKey", deviceInfo.productKey);
                    bundle.putString("deviceName", deviceInfo.deviceName);
                    bundle.putString("token", deviceInfo.token);
                    // houseId is not part of DeviceInfo, so it is copied from the intent that
                    // started the calling activity.
                    bundle.putString("houseId", activity.getIntent().getStringExtra("houseId"));
                    // The route and request code match DeviceBindActivity.CODE and REQUEST_CODE,
                    // so the bind page's result comes back under request code 2200.
                    Router.getInstance().toUrlForResult(activity, "page/bindDevice", DeviceBindActivity.REQUEST_CODE, bundle);
                } else if (!bSuccess) {
                    // 配网失败，提示原因
                    Toast.makeText(context, error == null ? "配网失败" : "配网失败：" + error.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
