/*
 * Wraps the cloud IoT API endpoints the app calls, behind one shared instance. Each public method
 * builds an IoTRequestBuilder with auth type "iotAuth", an endpoint path, an API version and its
 * parameters, builds the request, gets a client from a new IoTAPIClientFactory and sends it with
 * the caller's IoTCallback, which receives the raw response. The private request and
 * generateConvertListener form a second path: request sorts a response into failure, non-success
 * code or success through a ConvertListener, and the listener made by generateConvertListener
 * parses the data through a ResponseCallback and posts each outcome to the main thread.
 */
package cn.com.cyvolia.zhumeify.api;

import cn.com.cyvolia.zhumeify.api.base.ConvertListener;
import cn.com.cyvolia.zhumeify.api.base.ResponseCallback;
import cn.com.cyvolia.zhumeify.api.base.ResponseCode;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * T is used only by generateConvertListener, where it is the type ResponseCallback.parseData
 * returns; getInstance hands out the raw type.
 */
public class MyApi<T> {
    static final String API_VERSION = "1.0.3";
    static int PAGE_SIZE = 20;

    private final static String TAG = MyApi.class.getName();

    private MyApi() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, and Java's class-initialisation rules keep concurrent first calls from
     * building two.
     */
    public final static MyApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MyApi INSTANCE = new MyApi();
    }

    /**
     * Sends pageNo and pageSize as given plus owned=1, so a call with 1 and 20 asks for the first
     * 20 bindings owned by the account, at API version 1.0.2.
     */
    public void ucListBindingByAccount(int currentPage, int pageSize, IoTCallback listener) {
        Map<String, Object> iotRequestBuilderMap = new HashMap<>();
        iotRequestBuilderMap.put("pageNo", currentPage);
        iotRequestBuilderMap.put("pageSize", pageSize);
        iotRequestBuilderMap.put("owned", 1);
        iotRequset("/uc/listBindingByAccount", iotRequestBuilderMap, "1.0.2", listener);
    }


    /**
     * Params are set only for a non-null, non-empty map, so passing null or an empty map sends the
     * request with no parameters at all.
     */
    private IoTRequestBuilder createIotRequestBuilder(Map<String, Object> iotRequestBuilderMap, String path, String apiVersion) {
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath(path).
                setApiVersion(apiVersion);
        if (iotRequestBuilderMap != null && iotRequestBuilderMap.size() > 0) {
            ioTRequestBuilder.setParams(iotRequestBuilderMap);
        }
        return ioTRequestBuilder;
    }

    /**
     * A new factory and client are obtained on every call; the request is built fully before send,
     * and which thread runs the callback is decided by the client.
     */
    private void iotRequset(String requestUrl, Map<String, Object> iotRequestBuilderMap, String apiVersion, IoTCallback ioTCallback) {
        IoTRequestBuilder ioTRequestBuilder = createIotRequestBuilder(iotRequestBuilderMap, requestUrl, apiVersion);
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, ioTCallback);

    }

    /**
     * 获取未读消息数量
     *
     * @param callback
     */
    public void requestMessageCount(IoTCallback callback) {
        // The filters go in a nested map stored under the single key "requestDTO", not as
        // top-level params; isRead 0 with type NOTICE asks the message-type count endpoint for
        // unread notices.
        Map<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("isRead", 0);
        requestDTO.put("type", "NOTICE");
        Map<String, Object> iotRequestBuilderMap = new HashMap<>();
        iotRequestBuilderMap.put("requestDTO", requestDTO);
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/message/center/record/messagetype/count").
                setApiVersion("1.0.6").setParams(iotRequestBuilderMap);
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }

    /**
     * 请求所有消息
     *
     * @param callback
     */
    public void requestMessage(Map<String, Object> requestDTO, IoTCallback callback) {
        // The caller's map is placed under "requestDTO" as it is, so its keys and values set the
        // query filters.
        Map<String, Object> iotRequestBuilderMap = new HashMap<>();
        iotRequestBuilderMap.put("requestDTO", requestDTO);
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/message/center/record/query").
                setApiVersion("1.0.6").setParams(iotRequestBuilderMap);
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }

    /**
     * 清除消息
     *
     * @param callback
     */
    public void clearMessage(String type, IoTCallback callback) {
        // The type argument goes into messageType, while the top-level type stays fixed at NOTICE
        // and minId is 0.
        Map<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("type", "NOTICE");
        requestDTO.put("minId", 0);
        requestDTO.put("messageType", type);  //表示传入的类型删除
        Map<String, Object> iotRequestBuilderMap = new HashMap<>();
        iotRequestBuilderMap.put("requestDTO", requestDTO);
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/message/center/record/delete").
                setApiVersion("1.0.6").setParams(iotRequestBuilderMap);
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }


    /**
     * 获取所有固件列表
     *
     * @param callback
     */
    public void requestGetFirmware(IoTCallback callback) {
        // No parameters are added, so the user's firmware list comes back at API version 1.0.2.
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/thing/ota/listByUser").
                setApiVersion("1.0.2");
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }


    /**
     * 获取房间下所有场景列表
     *
     * @param callback
     */
    public void requestHouseScene(IoTCallback callback) {
        // groupId 0, pageNo 1 and pageSize 100 are fixed, so one call returns at most the first
        // 100 scenes.
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/scene/list/get").
                setApiVersion("1.0.5").addParam("groupId", 0).addParam("pageNo", 1).addParam("pageSize", 100);
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }

    /**
     * 获取单个设备的固件数据
     *
     * @param iotId
     * @param callback
     */
    public void requestFirmwareItem(String iotId, IoTCallback callback) {
        // Only the device's iotId is sent.
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/thing/ota/info/queryByUser").
                setApiVersion("1.0.2").addParam("iotId", iotId);//设备的ioTid
        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }

    /**
     * 升级固件更新的状况
     *
     * @param iotId
     * @param groupId
     * @param version 版本号
     * @param callback
     */
    public void requestFirmwareUpdate(String iotId, String groupId, String version, IoTCallback callback) {
        // Sends iotId, version and groupId together to the progress endpoint at API version 1.0.2.
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/thing/ota/progress/getByUser").
                setApiVersion("1.0.2").addParam("iotId", iotId).addParam("version", version).addParam("groupId", groupId);

        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }


    /**
     * Delegates with a null groupId to the four-argument overload.
     */
    public void requestHouseDevices(int page, int pageSize, IoTCallback callback) {
        requestHouseDevices(null, page, pageSize, callback);
    }

    /**
     * Sends the same path and API version as ucListBindingByAccount, with pageNo and pageSize as
     * its only params and no owned flag.
     */
    public void requestHouseDevices(String groupId, int page, int pageSize, IoTCallback callback) {
        //获取所有列表
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder().
                setAuthType("iotAuth").setPath("/uc/listBindingByAccount").
                setApiVersion("1.0.2").addParam("pageNo", page).addParam("pageSize", pageSize);

        IoTRequest ioTRequest = ioTRequestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, callback);
    }


    /**
     * Requests of the house configuration screens (house details, members, manager transfer,
     * house QR codes, member rights), API version 1.0.0. keyValues holds parameter names and
     * values in turn.
     */
    public void requestHouse(String path, IoTCallback callback, Object... keyValues) {
        // keyValues is read in pairs, key then value, and an unpaired last item is skipped:
        // ("houseId", 5, "x") gives {houseId=5}. Each key must be a String or the cast throws
        // ClassCastException.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        iotRequset(path, params, "1.0.0", callback);
    }

    /**
     * Sorts every outcome into one of three ConvertListener calls: a transport failure goes to
     * onError, a response whose code equals ResponseCode.SUCCEED_CODE goes to onSucceed, and any
     * other code goes to onError200 with the response's localized message.
     */
    private void request(IoTRequest ioTRequest, ConvertListener covertListener) {

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                covertListener.onError(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ResponseCode.SUCCEED_CODE == ioTResponse.getCode()) {
                    covertListener.onSucceed(ioTResponse);
                } else {
                    covertListener.onError200(ioTResponse.getLocalizedMsg());
                }
            }
        });
    }

    /**
     * Adapts a ResponseCallback into a ConvertListener so that each outcome reaches the callback
     * on the main thread through the main-thread handler; with a null listener, onError and
     * onSucceed return without posting.
     */
    private ConvertListener generateConvertListener(ResponseCallback<T> listener) {
        return new ConvertListener() {
            @Override
            public void onError(Exception message) {
                if (listener == null) {
                    return;
                }
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(message);
                    }
                });
            }

            @Override
            public void onError200(String message) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailNot200(message);
                    }
                });
            }

            @Override
            public void onSucceed(IoTResponse ioTResponse) {
                if (listener == null) {
                    return;
                }

                try {
                    // Parsing runs on the thread that delivered the response, before posting, so
                    // only the finished T crosses to the main thread. A null data field throws
                    // inside the try as well.
                    final T data = listener.parseData(ioTResponse.getData().toString());
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception ex) {
                    // A parse failure goes to onFail on the main thread in place of onSuccess, so
                    // the caller gets exactly one of the two.
                    ex.printStackTrace();

                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(ex);
                        }
                    });
                }
            }
        };
    }

}
