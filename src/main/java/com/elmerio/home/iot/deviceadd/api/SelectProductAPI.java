/*
 * Fetches the products the app key may add from /thing/productInfo/getByAppKey and hands them to
 * the listener as DeviceBean objects. The reply data is turned into text and parsed as a JSON
 * array. A non-200 code goes to onFailed with the code and localized message, and a failed request
 * goes there with the exception.
 */
package com.elmerio.home.iot.deviceadd.api;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.elmerio.home.iot.deviceadd.listener.OnGetDeviceCompletedListener;

/**
 * 按 AppKey 获取可添加的产品
 */
public class SelectProductAPI {

    public void thingProductInfogetByAppKey(final OnGetDeviceCompletedListener listener) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/thing/productInfo/getByAppKey")
                .setApiVersion("1.1.3")
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() == 200) {
                    // The data must be a JSON array of product objects. A parse error is thrown
                    // inside this callback and does not reach the listener's onFailed.
                    listener.onSuccess(JSON.parseArray(String.valueOf(response.getData()), DeviceBean.class));
                } else {
                    listener.onFailed(response.getCode(), response.getLocalizedMsg(), response.getLocalizedMsg());
                }
            }
        });
    }
}
