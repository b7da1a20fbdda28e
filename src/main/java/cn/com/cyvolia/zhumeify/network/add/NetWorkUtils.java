package cn.com.cyvolia.zhumeify.network.add;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * Progress and the final result arrive only through the listener callbacks.
 */
class NetWorkUtils {
    public static void addNetWorkDevice(Context context, DeviceInfo deviceInfo) {
        // The device is set on the singleton before startAddDevice, which takes no DeviceInfo
        // argument.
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
            }
        });
    }
}
