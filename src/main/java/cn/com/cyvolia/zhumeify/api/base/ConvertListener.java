/*
 * Receives a request's raw outcome: transport failure, success, or a response whose code is not
 * 200.
 */
package cn.com.cyvolia.zhumeify.api.base;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

public interface ConvertListener {
    void onError(Exception message);
    void onSucceed(IoTResponse ioTResponse);
    /**请求回调正常，但是code非200*/
     void onError200( String message);
}
