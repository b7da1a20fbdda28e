/*
 * Receives, in one callback, the list of local devices left by a filtering step.
 */
package com.elmerio.home.iot.deviceadd.listener;

import cn.com.cyvolia.zhumeify.network.module.LocalDevice;

import java.util.List;

/**
 * 已配网设备过滤结果监听
 */
public interface OnDeviceFilterCompletedListener {
    void onDeviceFilterCompleted(List<LocalDevice> localDeviceList);
}
