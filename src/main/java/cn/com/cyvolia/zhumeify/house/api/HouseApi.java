/*
 * Wraps calls to an IoT cloud API for firmware, homes, rooms, devices and control groups. Each
 * public method builds one request with iotAuth, a fixed path, its own API version literal and
 * named parameters, then sends it with the caller's IoTCallback. No method returns data or keeps
 * state between calls, so results reach the caller only through that callback. The single instance
 * comes from getInstance. Five methods share the /living/home/device/query path and differ only in
 * which filter parameters they add.
 */
package cn.com.cyvolia.zhumeify.house.api;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseApi<T> {
    private static final String TAG = HouseApi.class.getName();
    /**
     * Package-visible and not final, so other classes in this package can change this page size of
     * 20.
     */
    static int PAGE_SIZE = 20;
    /**
     * A fixed version string; each public method below passes its own version literal to its
     * builder.
     */
    static final String API_VERSION = "1.0.3";

    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private HouseApi() {

    }


    /**
     * Returns the raw HouseApi type. The holder class is initialized by the JVM on first access,
     * so the instance is created lazily, and only once even across threads.
     */
    public static final HouseApi getInstance() {
        return HouseApi.SingletonHolder.INSTANCE;
    }

    /**
     * Params are set only when the map is non-null and has entries, so a null or empty map leaves
     * the builder's params untouched.
     */
    private IoTRequestBuilder createIotRequestBuilder(Map<String, Object> params, String url, String apiVersion) {
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(url)
                .setApiVersion(apiVersion);
        if (params != null && params.size() > 0) {
            builder.setParams(params);
        }
        return builder;
    }


    /**
     * Builds through createIotRequestBuilder and sends in one step; the public methods below build
     * their requests inline instead.
     */
    private void iotRequset(String url, Map<String, Object> params, String apiVersion, IoTCallback ioTCallback) {
        IoTRequest request = createIotRequestBuilder(params, url, apiVersion).build();
        // A new factory is created on every call, and the client it returns carries out send with
        // the given callback.
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    /**
     * 根据用户获取产品大类下的固件列表接口
     *
     * @param iotId 设备iotId
     * @param ioTCallback 回调
     */
    public void requestFirmwareItem(String iotId, IoTCallback ioTCallback) {
        IoTRequest ioTRequest;
        // Sends iotId as the only parameter to the OTA info path with version 1.0.2.
        ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/thing/ota/info/queryByUser")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 固件升级或者更新接口
     *
     * @param iotId      设备iotId
     * @param groupId    groupId
     * @param version    version
     * @param ioTCallback      回调
     */
    public void requestFirmwareUpdate(String iotId, String groupId, String version, IoTCallback ioTCallback) {
        // version and groupId are sent alongside iotId as separate params.
        IoTRequest ioTRequest;
        // The request targets the OTA progress path, /thing/ota/progress/getByUser, with version
        // 1.0.2, so the callback receives what that endpoint returns.
        ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/thing/ota/progress/getByUser")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("version", version)
                .addParam("groupId", groupId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 创建住宅
     *
     * @param name 家名称
     * @param ioTCallback 回调
     */
    public void livingHomeCreate(String name, IoTCallback ioTCallback) {
        // Sends name as the only parameter, with version 1.0.1.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/create")
                .setApiVersion("1.0.1")
                .addParam("name", name)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 删除住宅
     *
     * @param homeId 家庭id
     * @param ioTCallback  回调
     */
    public void livingHomeDelete(String homeId, IoTCallback ioTCallback) {
        // Each path is paired with its own version literal, 1.0.0 here against 1.0.1 for create,
        // so when a call is copied, the path and version must be copied together.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/delete")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 更新住宅
     *
     * @param homeId 家庭id
     * @param name 家名称
     * @param ioTCallback 回调
     */
    public void livingHomeUpdate(String homeId, String name, IoTCallback ioTCallback) {
        // Sends the new name with the homeId that picks the home; the order of addParam calls does
        // not change which keys are sent.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/update")
                .setApiVersion("1.0.0")
                .addParam("name", name)
                .addParam("homeId", homeId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 指定当前使用的家
     *
     * @param homeId id
     * @param ioTCallback 回调
     */
    public void livingHomeCurrentUpdate(String homeId, IoTCallback ioTCallback) {
        // Only homeId is sent, and the current/update path is what sets this call apart from
        // livingHomeUpdate, which also sends a name.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/current/update")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 查询指定家
     *
     * @param homeId id
     * @param ioTCallback 回调
     */
    public void livinHomeGet(String homeId, IoTCallback ioTCallback) {
        // Uses version 1.0.1, while the delete and update paths for homes use 1.0.0.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/get")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 查询当前用户下家的列表
     *
     * @param pageNo PageNo
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeQuery(int pageNo, int pageSize, IoTCallback ioTCallback) {
        // pageNo and pageSize are added as int values and passed through unchanged. No default is
        // applied here, so a caller that wants the page size of 20 must pass 20 itself.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/query")
                .setApiVersion("1.0.0")
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 指定家，查询该家下的某一类属性
     *
     * @param homeId id
     * @param elementType type
     * @param propertyIdentifiers list
     * @param pageNo pageNo
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livinHomeElementQuery(String homeId, String elementType,
                                      List<String> propertyIdentifiers, int pageNo,
                                      int pageSize, IoTCallback ioTCallback) {
        // propertyIdentifiers is added as the List object itself, not joined into a string, and is
        // sent with elementType and the paging values at version 1.0.2.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/element/query")
                .setApiVersion("1.0.2")
                .addParam("homeId", homeId)
                .addParam("elementType", elementType)
                .addParam("propertyIdentifiers", propertyIdentifiers)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 查询家下的设备列表
     *
     * @param pageNo int
     * @param pageSize default 20
     * @param homeId id
     * @param ioTCallback 回调
     */
    public void livingHomeDeviceQueryHome(int pageNo, int pageSize, String homeId, IoTCallback ioTCallback) {
        // Filters device/query by homeId plus paging; the other four device/query methods add
        // categoryKey, excludedHomeId, excludedRoomId, or productKey with boundControlGroup.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    public void livingHomeDeviceQueryCategoryKeyHome(int pageNo, int pageSize, String homeId,
                                                     String categoryKey, IoTCallback ioTCallback) {
        // Same path and version as livingHomeDeviceQueryHome, with categoryKey added as one more
        // filter.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("pageNo", pageNo)
                .addParam("categoryKey", categoryKey)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    public void livingHomeDeviceQueryExcludedHome(int pageNo, int pageSize, String excludedHomeId,IoTCallback ioTCallback) {
        // Sends excludedHomeId and no homeId, so this form of device/query filters by the home to
        // leave out rather than the home to list.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .addParam("excludedHomeId", excludedHomeId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 指定家创建房间
     *
     * @param homeId 家的id
     * @param name 房间名称
     * @param backgroudImage 房间的背景图片
     * @param ioTCallback 回调
     */
    public void livingHomeRoomCreate(String homeId, String name, String backgroudImage,
                                     IoTCallback ioTCallback) {
        // The parameter key is spelled backgroudImage, and that spelling is the key sent; changing
        // the string changes the request.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/room/create")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .addParam("name", name)
                .addParam("backgroudImage", backgroudImage)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 查询所有的房间的列表
     *
     * @param homeId id
     * @param pageNo pageNo
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeRoomQuery(String homeId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        // Paged room listing for one home; pageNo and pageSize go through as given, as in the
        // other paged calls.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/room/query")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 查询当前房间
     *
     * @param homeId id
     * @param roomId id
     * @param ioTCallback 回调
     */
    public void livingHomeRoomGet(String homeId, String roomId, IoTCallback ioTCallback) {
        // Needs both ids; roomId alone is not sent without its homeId.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/room/get")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .addParam("roomId", roomId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 更新当前房间
     *
     * @param homeId id
     * @param roomId id
     * @param name name
     * @param ioTCallback 回调
     */
    public void livingHomeRoomUpdate(String homeId, String roomId, String name, IoTCallback ioTCallback) {
        // Sends homeId, roomId and the new name together at version 1.0.1.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/room/update")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .addParam("roomId", roomId)
                .addParam("name", name)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);

    }


    /**
     * 删除当前房间
     *
     * @param homeId id
     * @param roomId id
     * @param ioTCallback 回调
     */
    public void livingHomeRoomDelete(String homeId, String roomId, IoTCallback ioTCallback) {
        // Uses version 1.0.0, while get and update for rooms use 1.0.1.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/room/delete")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("roomId", roomId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 指定家和房间，查询该房间下的设备列表
     *
     * @param homeId id
     * @param roomId id
     * @param pageNo int
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeRoomDeviceQuery(String homeId, String roomId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        // Lists devices for one room, with homeId and roomId both sent along with the paging
        // values.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/room/device/query")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("roomId", roomId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    public void livingHomeDeviceQueryExcludedRoom(int pageNo, int pageSize, String homeId,
                                                  String excludedRoomId, IoTCallback ioTCallback) {
        // Sends both excludedRoomId and homeId, unlike livingHomeDeviceQueryExcludedHome, which
        // sends only the excluded id.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .addParam("excludedRoomId", excludedRoomId)
                .addParam("homeId", homeId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 指定家和房间，将设备绑到某一个房间下
     *
     * @param homeId id
     * @param roomId id
     * @param deviceList list
     * @param ioTCallback 回调
     */
    public void livingHomeDeviceMove(String homeId, String roomId, List<HashMap<String, Object>> deviceList, IoTCallback ioTCallback) {
        // deviceList is a list of maps, added as one parameter, so the keys and values inside each
        // map are sent as the caller built them.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("roomId", roomId)
                .addParam("deviceList", deviceList)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 指定家，查询指定家下的控制组的列表
     *
     * @param homeId id
     * @param pageNo pageNo
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupQuery(String homeId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        // Paged control group listing for one home, at version 1.0.1.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/query")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 为当前家创建一个设备控制组
     *
     * @param homeId id
     * @param name name
     * @param productKey product key
     * @param iotIdList id list
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupCreate(String homeId, String name, String productKey,
                                             List<String> iotIdList, IoTCallback ioTCallback) {
        // Creates a group from name, productKey and the iotIdList, all sent in one request with
        // homeId.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/create")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .addParam("name", name)
                .addParam("productKey", productKey)
                .addParam("iotIdList", iotIdList)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 查询指定家下的控制组的产品列表
     *
     * @param homeId id
     * @param pageNo pageNo
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupProductQuery(String homeId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        // Paged listing at the controlgroup/product path, at version 1.0.1.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/product/query")
                .setApiVersion("1.0.1")
                .addParam("homeId", homeId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 查询当前的控制组下的设备列表
     *
     * @param homeId id
     * @param controlGroupId id
     * @param pageNo int
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupDeviceQuery(String homeId, String controlGroupId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        // Uses version 1.0.2, unlike the other control group calls, which use 1.0.0 or 1.0.1.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/device/query")
                .setApiVersion("1.0.2")
                .addParam("homeId", homeId)
                .addParam("controlGroupId", controlGroupId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     *  指定家，查询该家下的某一类设备
     *
     * @param homeId id
     * @param productKey key
     * @param boundControlGroup bool类型
     * @param pageNo int
     * @param pageSize default 20
     * @param ioTCallback 回调
     */
    public void livingHomeDeviceQueryGroup(String homeId, String productKey, boolean boundControlGroup, int pageNo, int pageSize, IoTCallback ioTCallback) {
        // boundControlGroup is added as a boolean, so false is sent as a filter value and not left
        // out. productKey narrows the device/query results.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("productKey", productKey)
                .addParam("boundControlGroup", boundControlGroup)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 更新当前控制组
     *
     * @param homeId id
     * @param controlGroupId id
     * @param name name
     * @param ioTCallback 回调
     */
    public void livingHomeControlgroupUpdate(String homeId, String controlGroupId, String name, IoTCallback ioTCallback) {
        // Sends homeId, controlGroupId and the new name at version 1.0.0.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/update")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("controlGroupId", controlGroupId)
                .addParam("name", name)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 根据当前家批量删除控制组
     *
     * @param homeId id
     * @param controlGroupIdList list
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupBatchDelete(String homeId, List<String> controlGroupIdList, IoTCallback ioTCallback) {
        // The whole controlGroupIdList goes in one request, so one call covers every id in the
        // list.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/batch/delete")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("controlGroupIdList", controlGroupIdList)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }


    /**
     * 删除指定控制组
     *
     * @param homeId id
     * @param controlGroupId id
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupDelete(String homeId, String controlGroupId, IoTCallback ioTCallback) {
        // Single-group form of the batch delete above, sending one controlGroupId with homeId.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/delete")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("controlGroupId", controlGroupId)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     * 指定家、控制组，将设备加入到该控制组
     *
     * @param homeId id
     * @param controlGroupId id
     * @param iotIdList id list
     * @param ioTCallback 回调
     */
    public void livingHomeControlGroupDeviceFullUpdate(String homeId, String controlGroupId, List<String> iotIdList, IoTCallback ioTCallback) {
        // Sends the complete iotIdList together with both ids in a single request to the
        // full/update path.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/home/controlgroup/device/full/update")
                .setApiVersion("1.0.0")
                .addParam("homeId", homeId)
                .addParam("controlGroupId", controlGroupId)
                .addParam("iotIdList", iotIdList)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }

    /**
     *  批量控制控制组
     *
     * @param controlGroupId id
     * @param items map
     * @param ioTCallback 回调
     */
    public void livingControlGroupPropertiesSet(String controlGroupId, Map<String, Object> items, IoTCallback ioTCallback) {

        // items is added as the Map object, so all key/value pairs travel under the single items
        // parameter alongside controlGroupId.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/living/controlgroup/properties/set")
                .setApiVersion("1.0.1")
                .addParam("controlGroupId", controlGroupId)
                .addParam("items", items)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, ioTCallback);
    }



    /**
     * Holds the instance returned by getInstance; it is created when this class is first loaded.
     */
    private static class SingletonHolder {
        private static final HouseApi INSTANCE = new HouseApi();
    }

}
