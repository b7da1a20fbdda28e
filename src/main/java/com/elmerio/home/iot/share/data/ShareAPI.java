/*
 * Singleton wrapper that builds and sends requests to the IoT API client. Each public method puts
 * its arguments into a parameter map and passes it, with a fixed path and API version, to
 * iotRequset. iotRequset builds an "iotAuth" request and sends it through a client from
 * IoTAPIClientFactory. Results and failures go only to the caller's IoTCallback.
 */
package com.elmerio.home.iot.share.data;

import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAPI {
    private ShareAPI() {

    }

    /**
     * The holder class is loaded, and the instance created, on the first call only, and class
     * initialisation makes that creation thread-safe.
     */
    public static final ShareAPI getInstance() {
        return ShareAPI.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ShareAPI INSTANCE = new ShareAPI();
    }

    /**
     * @param iotIdList   设备iotId列表
     * @param sceneIdList 场景id列表
     * @param groupId     群组id，为空时不传
     */
    public void ucGenerateShareQrCode(List<String> iotIdList, List<String> sceneIdList, String groupId, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotIdList", iotIdList);
        params.put("sceneIdList", sceneIdList);
        // A null or empty groupId is left out of the request entirely rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        iotRequset("/uc/generateShareQrCode", params, "1.0.6", callback);
    }

    /**
     * @param pageNo   页码
     * @param pageSize 每页数目
     */
    public void ucListBindingByAccount(int pageNo, int pageSize, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // owned is a fixed value sent on every call, whatever page is requested.
        params.put("owned", 1);
        iotRequset("/uc/listBindingByAccount", params, "1.0.2", callback);
    }

    /**
     * Paged scene list, with the page number and size passed straight through.
     */
    public void requestHouseScene(int pageNo, int pageSize, IoTCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        iotRequset("/scene/list/get", params, "1.0.5", callback);
    }


    /**
     * @param params     请求参数，为空时不设置
     * @param path       iot 接口path
     * @param apiVersion  iot 接口版本
     * @return
     */
    private IoTRequestBuilder createIotRequestBuilder(Map<String, Object> params, String path, String apiVersion) {
        IoTRequestBuilder mBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(apiVersion);
        // A null or empty map leaves the builder without params instead of setting an empty map.
        if (params != null && params.size() > 0) {
            mBuilder.setParams(params);
        }
        return mBuilder;
    }

    private void iotRequset(String path, Map<String, Object> params, String apiVersion, IoTCallback callback) {
        IoTRequest request = createIotRequestBuilder(params, path, apiVersion).build();
        // A client is obtained from a new factory on every request, and send returns at once, with
        // the answer delivered to the callback.
        IoTAPIClient client = new IoTAPIClientFactory().getClient();
        client.send(request, callback);
    }
}
