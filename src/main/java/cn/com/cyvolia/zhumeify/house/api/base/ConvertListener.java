/*
 * Callback for an IoT request that keeps apart a success, a reply whose code is not 200, and a
 * thrown failure.
 */
package cn.com.cyvolia.zhumeify.house.api.base;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

public interface ConvertListener {
    /**
     * 成功
     */
    void onSucceed(IoTResponse response);

    /**
     * 返回code 不是200
     */
    void onError200(String message);

    /**
     * 失败
     */
    void onError(Exception exception);
}
