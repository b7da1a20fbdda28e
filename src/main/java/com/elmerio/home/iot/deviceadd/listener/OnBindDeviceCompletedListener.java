/*
 * Reports a bind result: success text, or a coded failure with messages, or an exception.
 */
package com.elmerio.home.iot.deviceadd.listener;

public interface OnBindDeviceCompletedListener {

    // 失败
    void onFailed(int code, String localizedMsg, String extraInfo);

    // 成功
    void onSuccess(String info);

    // 异常
    void onFailed(Exception e);
}
