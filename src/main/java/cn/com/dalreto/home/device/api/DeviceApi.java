/*
 * Sends cloud API requests for single devices (extended property set, nickname change, unbinding,
 * gateway sub-device listing) and for control groups (device query, property set and get) through
 * the IoT API client. Each public method fixes a request path and API version, gathers its
 * parameters and hands a built IoTRequest to a new client from IoTAPIClientFactory. The result
 * reaches the caller's IoTCallback asynchronously. The four device calls put their parameters in a
 * map and go through iotRequset, which applies them via createIotRequestBuilder. The three
 * control-group calls add their parameters straight on the builder. The class holds no state and
 * is reached from outside only through getInstance.
 */
package cn.com.dalreto.home.device.api;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备Api
 */
public class DeviceApi {


    /**
     * Private, so code outside the class can get the object only through getInstance.
     */
    private DeviceApi() {
    }


    /**
     * Returns the shared instance; the JVM initializes the holder class on the first call, once
     * and thread-safely, which creates the instance lazily.
     */
    public static final DeviceApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DeviceApi INSTANCE = new DeviceApi();
    }

    /**
     * 云端更新设备扩展属性
     *
     * @param itemId       设备iotId
     * @param itemKey      属性键
     * @param deviceValues 属性值字符串
     */
    public void thingExtendedPropertySet(String itemId, String itemKey, String deviceValues, IoTCallback callback) {
        // The value goes out as one plain string under dataValue, so any structured value must
        // already be serialized by the caller.
        String path = "/thing/extended/property/set";
        String version = "1.0.2";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", itemId);
        map.put("dataKey", itemKey);
        map.put("dataValue", deviceValues);
        iotRequset(path, map, version, callback);
    }

    /**
     * 修改设备昵称
     */
    public void ucSetDeviceNickName(String iotId, String nickName, IoTCallback callback) {
        String path = "/uc/setDeviceNickName";
        String version = "1.0.2";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("nickName", nickName);
        iotRequset(path, map, version, callback);
    }

    /**
     * 解绑用户和设备
     */
    public void ucUnbindAccountAndDev(String iotId, IoTCallback callback) {
        String path = "/uc/unbindAccountAndDev";
        String version = "1.0.2";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        iotRequset(path, map, version, callback);
    }

    /**
     * 查询网关旗下设备列表
     */
    public void subDevicesList(int pageNo, int pageSize, String iotId, IoTCallback callback) {
        // pageNo and pageSize are boxed into the map as Integer values alongside the gateway's
        // iotId.
        String path = "/subdevices/list";
        String version = "1.0.2";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        iotRequset(path, map, version, callback);
    }

    /**
     * 获取可控分组下的设备列表
     */
    public void livingHomeControlGroupDeviceQuery(String homeId,
                                                  String controlGroupId,
                                                  int pageNo,
                                                  int pageSize,
                                                  IoTCallback callback) {
        String path = "/living/home/controlgroup/device/query";
        String version = "1.0.2";
        // Builds the request directly with addParam instead of going through iotRequset, giving
        // the same iotAuth request shape.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(version)
                .addParam("homeId", homeId)
                .addParam("controlGroupId", controlGroupId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 控制可控分组内的设备
     *
     * @param controlGroupId 可控组id
     * @param itmemsMap      设备属性
     */

    public void livingControlgroupPropertiesSet(String controlGroupId, Map<String, Integer> itmemsMap, IoTCallback callback) {
        String path = "/living/controlgroup/properties/set";
        // This endpoint and properties/get use API version 1.0.1, unlike the 1.0.2 calls above.
        String version = "1.0.1";
        // The whole items map goes in as a single parameter, so the property names and integer
        // values sent are exactly the caller's map entries.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(version)
                .addParam("controlGroupId", controlGroupId)
                .addParam("items", itmemsMap)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * 获取可控分组的设备属性
     *
     * @param controlGroupId 可控组id
     */

    public void livinControlGroupPropertiesGet(String controlGroupId, IoTCallback callback) {
        String path = "/living/controlgroup/properties/get";
        String version = "1.0.1";
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(version)
                .addParam("controlGroupId", controlGroupId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * Every request in this class uses iotAuth. Parameters are applied only when the map has
     * entries, so a null or empty map yields a request with no params rather than an error.
     */
    private IoTRequestBuilder createIotRequestBuilder(Map<String, Object> map, String path, String apiVersion) {
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(apiVersion);
        if (map != null && map.size() > 0) {
            builder.setParams(map);
        }
        return builder;
    }

    /**
     * A new client is created per request; the response or failure is delivered to callback by the
     * client, and nothing is returned here.
     */
    private void iotRequset(String path, Map<String, Object> map, String apiVersion, IoTCallback callback) {
        IoTRequest request = createIotRequestBuilder(map, path, apiVersion).build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }


}
