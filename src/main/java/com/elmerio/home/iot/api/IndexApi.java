/*
 * Wraps a set of cloud IoT API calls behind one shared instance. Each public method packs its
 * arguments into a map under fixed keys and passes it to iotRequset with a fixed path and API
 * version. iotRequset builds the request through createIotRequestBuilder and sends it on a client
 * from IoTAPIClientFactory. Results reach the caller only through the IoTCallback it passes in; no
 * method returns data or keeps state between calls.
 */
package com.elmerio.home.iot.api;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexApi {
    /**
     * The private constructor leaves the holder's INSTANCE as the only object of this class.
     */
    private IndexApi(){}
    /**
     * JVM class initialization loads this holder, and creates INSTANCE, on the first getInstance
     * call, and does so only once even across threads.
     */
    private static class SingletonHolder {
        private static final IndexApi INSTANCE = new IndexApi();
    }

    public static final IndexApi getInstance() {
        return IndexApi.SingletonHolder.INSTANCE;
    }

    /**
     * 获取设备信息
     */
    public void thinInfoGet(String iotIds,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        // Sends the same path, version and key as thingInfoGet, with the argument passed as one
        // value.
        params.put("iotId",iotIds);
        iotRequset("/thing/info/get",params,"1.0.2",callback);
    }

    /**
     * 删除用户绑定关系(管理员)
     */
    public void ucUnbindByManager(String idtentId, List<String> iotIds, IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("targetIdentityId",idtentId);
        // The whole list goes in as a single value under iotIdList, next to the target identity.
        params.put("iotIdList",iotIds);
        iotRequset("/uc/unbindByManager",params,"1.0.6",callback);
    }
    /**
     * 分页查询设备用户绑定列表
     */
    public void ucListBindingByDev(String iotId,int pageNo,int pageSize,int owned, IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // owned is always sent here, even -1, unlike ucListBindingByAccount.
        params.put("owned",owned);
        iotRequset("/uc/listBindingByDev",params,"1.0.6",callback);
    }
    /**
     * 分页查询用户绑定列表，owned 为 -1 时不传
     */
    public void ucListBindingByAccount(int pageNo,int pageSize,int owned, IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // -1 means leave the filter out: owned = -1 sends only pageNo and pageSize, while owned =
        // 1 adds a third entry.
        if (owned != -1) {
            params.put("owned",owned);
        }
        iotRequset("/uc/listBindingByAccount",params,"1.0.8",callback);
    }

    /**
     * 子设备列表
     */
    public void subdevicesList(int pageNo,int pageSize,String iotId, IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        iotRequset("/subdevices/list",params,"1.0.2",callback);
    }
    /**
     * 查询我收到的分享
     */
    public void ucgetShareNoticeList(int pageNo,int pageSize,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        iotRequset("/uc/getShareNoticeList",params,"1.0.2",callback);
    }
    /**
     * 解绑
     */
    public void ucUnbindAccountAndDev(String ioid,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",ioid);
        iotRequset("/uc/unbindAccountAndDev",params,"1.0.2",callback);
    }
    /**
     * 取消分享
     */
    public void ucCancelShare(List<String> ids,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        // The record ids travel as one list value under recordIdList.
        params.put("recordIdList",ids);
        iotRequset("/uc/cancelShare",params,"1.0.2",callback);
    }
    /**
     * 绑定设备重命名
     */
    public void ucSetDeviceNickName(String id,String name,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",id);
        params.put("nickName",name);
        iotRequset("/uc/setDeviceNickName",params,"1.0.2",callback);
    }
    /**
     * 获取设备信息
     */
    public void thingInfoGet(String iotId,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId",iotId);
        iotRequset("/thing/info/get",params,"1.0.2",callback);
    }
    /**
     * 解绑子设备
     */
    public void awssSubdeviceUnbind(String productKey,String deviceName,IoTCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("productKey",productKey);
        params.put("deviceName",deviceName);
        iotRequset("/awss/subdevice/unbind",params,"1.0.2",callback);
    }
    /**
     * 按 AppKey 获取产品信息
     */
    public void thingProductInfogetByAppKey(IoTCallback callback){
        // The empty map fails the size check in createIotRequestBuilder, so this request carries
        // no params at all.
        iotRequset("/thing/productInfo/getByAppKey",new HashMap<>(), "1.1.3", callback);
    }

    /**
     * 网络请求-生成request builder ，构造request实体
     */
    private IoTRequestBuilder createIotRequestBuilder(Map<String, Object> params, String path, String apiVersion) {
        // Every request uses the iotAuth auth type, so callers supply only the path and the
        // version.
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(apiVersion);
        // A null or empty map skips setParams, which leaves the builder with no params set rather
        // than an empty set.
        if (params != null && params.size() > 0) {
            builder.setParams(params);
        }
        return builder;
    }

    /**
     * 网络请求核心代码
     */
    private void iotRequset(String url, Map<String, Object> params, String version, IoTCallback iotCallback) {
        IoTRequest ioTRequest = createIotRequestBuilder(params,url,version).build();
        // A client is taken from a new factory on each call, and the outcome is delivered only to
        // iotCallback.
        new IoTAPIClientFactory().getClient().send(ioTRequest, iotCallback);
    }
}
