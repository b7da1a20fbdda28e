/*
 * Wraps the cloud scene calls behind one shared instance. Each public method packs its arguments
 * into a map under the keys its endpoint expects. It then hands that map to send, together with
 * the endpoint path, its API version and the result class. send builds an iotAuth request and
 * sends it through a client from a new IoTAPIClientFactory. It posts both failure and response
 * handling to the main thread before touching the callback. The result class passed in decides how
 * a 200 answer becomes the callback's value.
 */
package com.elmerio.home.iot.scene.api;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.elmerio.home.iot.scene.data.BaseResponse;
import com.elmerio.home.iot.scene.data.DetailsResponse;
import com.elmerio.home.iot.scene.data.LogsResponse;
import com.elmerio.home.iot.scene.data.ResponseCallback;
import com.elmerio.home.iot.scene.data.ScenesResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Scene requests of the cloud API. Each answer reaches its callback on the main thread: on code 200
 * the data as text (String callbacks) or an object's data parsed into the callback's type (else
 * null), otherwise the localized message.
 */
public class SceneAPI {
    /**
     * Created eagerly when the class loads; the class keeps no other state, so one instance serves
     * every caller.
     */
    private static final SceneAPI INSTANCE = new SceneAPI();

    private SceneAPI() {
    }

    public static SceneAPI getInstance() {
        return INSTANCE;
    }

    /**
     * pageNo and pageSize are sent as given; a JSON object answer is parsed into ScenesResponse.
     */
    public void livingSceneQuery(int pageNo, int pageSize, String homeId, String catalogId, ResponseCallback<ScenesResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("catalogId", catalogId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("homeId", homeId);
        send("/living/scene/query", "1.0.1", params, ScenesResponse.class, callback);
    }

    /**
     * homeId is sent twice, under groupId and under homeId. BaseResponse has no fields, so the
     * callback learns only success or failure.
     */
    public void reorderScenes(String homeId, String sceneId, int targetOrder, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", homeId);
        params.put("homeId", homeId);
        params.put("sceneId", sceneId);
        params.put("targetOrder", targetOrder);
        send("/scene/list/reorder", "1.0.6", params, BaseResponse.class, callback);
    }

    /**
     * The house id travels under the key groupId; the answer's data reaches the callback as text,
     * or null when there is none.
     */
    public void fireScene(String sceneId, String homeId, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        params.put("groupId", homeId);
        send("/scene/fire", "1.0.4", params, String.class, callback);
    }

    /**
     * Only the scene id is sent; the answer comes back as text like fireScene.
     */
    public void deleteScene(String sceneId, ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        send("/living/scene/delete", "1.0.0", params, String.class, callback);
    }

    /**
     * nowTime is passed through as a long; no house or scene key is sent with this request.
     */
    public void requestLogs(int pageNo, int pageSize, long nowTime, ResponseCallback<LogsResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("nowTime", nowTime);
        send("/scene/log/list/get", "1.0.6", params, LogsResponse.class, callback);
    }

    /**
     * groupId, logId and sceneId go out as given, together with paging and time; a JSON object
     * answer parses into DetailsResponse.
     */
    public void requestFailedLogs(String groupId, String logId, String sceneId, int pageNo, int pageSize, long time, ResponseCallback<DetailsResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("logId", logId);
        params.put("sceneId", sceneId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("time", time);
        send("/scene/failedlog/get", "1.0.4", params, DetailsResponse.class, callback);
    }

    /**
     * Generic over the result class so one path serves both text and object answers; the signature
     * ties type to the callback's T.
     */
    private <T> void send(String path, String apiVersion, Map<String, Object> params, final Class<T> type, final ResponseCallback<T> callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(apiVersion)
                .setParams(params)
                .build();
        // A client is taken from a new factory on each call; the posts below move all callback
        // work onto the main thread.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage() can be null, so onFail may receive null here.
                        callback.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Object data = response.getData();
                        // Any code other than 200 counts as failure, whatever data came with it.
                        if (response.getCode() != 200) {
                            callback.onFail(response.getLocalizedMsg());
                        } else if (type == String.class) {
                            // type is String in this branch, so the cast cannot fail; a JSON
                            // object answer arrives as its JSON text.
                            callback.onSuccess(data == null ? null : type.cast(data.toString()));
                        } else {
                            // Only an org.json JSONObject is parsed, by fastjson from its text.
                            // Any other data, such as an array, plain text or null, gives
                            // onSuccess(null), so callers must allow a null result.
                            callback.onSuccess(data instanceof JSONObject ? JSON.parseObject(data.toString(), type) : null);
                        }
                    }
                });
            }
        });
    }
}
