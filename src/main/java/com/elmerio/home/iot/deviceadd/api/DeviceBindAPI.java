/*
 * Binds a provisioned device to the signed-in account by sending its productKey, deviceName and
 * token to /awss/token/user/bind with iotAuth. When the device carries no homeId, setGroupId must
 * run before bindDevice, or groupId is still null and is sent as the home. On code 200 the
 * listener gets the reply data as a string; on any other code it gets the code and localized
 * message, and on a failed request the exception.
 */
package com.elmerio.home.iot.deviceadd.api;

import android.text.TextUtils;

import cn.com.cyvolia.zhumeify.network.module.Device;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.elmerio.home.iot.deviceadd.listener.OnBindDeviceCompletedListener;

/**
 * 设备绑定: binds a provisioned device to the account, into a home.
 */
public class DeviceBindAPI {
    /**
     * Read from preferences when setGroupId runs, not at bind time, so switching house later needs
     * another setGroupId call.
     */
    private String groupId;

    /**
     * The home a device without its own homeId goes into: the current home of the index
     * preferences.
     */
    public void setGroupId() {
        groupId = SharedPreferencesUtils.getIndexSharedPreferencesUtils(AApplication.getInstance()).getString("houseId");
    }

    /**
     * On success the listener gets the device's iotId.
     */
    public void bindDevice(Device device, final OnBindDeviceCompletedListener listener) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .addParam("productKey", device.pk)
                .addParam("deviceName", device.dn)
                .addParam("token", device.token)
                .addParam("homeId", TextUtils.isEmpty(device.homeId) ? groupId : device.homeId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() == 200) {
                    // String.valueOf turns a null data into the text "null" rather than throwing.
                    listener.onSuccess(String.valueOf(response.getData()));
                } else {
                    // The localized message fills both message arguments of onFailed.
                    listener.onFailed(response.getCode(), response.getLocalizedMsg(), response.getLocalizedMsg());
                }
            }
        });
    }
}
