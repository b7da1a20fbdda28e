/*
 * Reports a device list fetch: the list on success, else an error code with messages, or an
 * exception.
 */
package com.elmerio.home.iot.deviceadd.listener;

import com.elmerio.home.iot.deviceadd.api.DeviceBean;

import java.util.List;

/**
 * 获取设备列表结果监听
 */
public interface OnGetDeviceCompletedListener {
    void onSuccess(List<DeviceBean> deviceList);
    void onFailed(int code, String localizedMsg, String extraInfo);
    void onFailed(Exception e);
}
