package com.elmerio.home.iot.deviceadd.listener;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

/**
 * 接口返回参数
 *
 */
public interface OnAddDeviceListener {
    // 异常
    void onFailed(Exception e);

    //  AOP 返回接口
    void onFailed(IoTResponse mreSponse);

}
