/*
 * Tracks an alarm gateway's status, arming state and eight defence areas in the shared property
 * map. getProperties and postAllEvent both go to updataMap, which calls putMapData for ten keys in
 * a fixed order. Each putMapData call runs the base handling and checkMapData, then copies the
 * GatewayStatus entry into the gatewayStatus field that getGatewayStatus returns. Writes use the
 * public sendMapData(String, int); the String overload returns null.
 */
package cn.com.dalreto.home.device.manage.device;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里网关
 */
public class Gateway extends Device {
    public static final String GatewayStatus = "GatewayStatus";
    public static final String Security = "Security";
    public static final String DefenceArea_ = "DefenceArea_";

    /**
     * Area keys are built by appending a digit to the prefix, so DefenceArea_1 is "DefenceArea_1";
     * the eight run from 1 to 8.
     */
    public final static String DefenceArea_1 = DefenceArea_ + "1";
    public final static String DefenceArea_2 = DefenceArea_ + "2";
    public final static String DefenceArea_3 = DefenceArea_ + "3";
    public final static String DefenceArea_4 = DefenceArea_ + "4";
    public final static String DefenceArea_5 = DefenceArea_ + "5";
    public final static String DefenceArea_6 = DefenceArea_ + "6";
    public final static String DefenceArea_7 = DefenceArea_ + "7";
    public final static String DefenceArea_8 = DefenceArea_ + "8";


    /**
     * Cached GatewayStatus value; "0" until the first putMapData call.
     */
    private String gatewayStatus = "0";

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {

    }

    @Override
    protected void getProperties(boolean isSucess, ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
    }

    @Override
    protected void postAllEvent(NofityBean data, UIDataCallBack uiDataCallBack) {
        updataMap(data.getItems());
    }

    @Override
    protected void getDeviceName(String key, String value) {


    }

    public String getGatewayStatus() {
        return gatewayStatus;
    }

    //-----------------Map数据操作----------------------
    @Override
    protected void initMapData(Map<String, String> mapData) {
        // All ten entries start at "0", matching the initial gatewayStatus.
        mapData.put(GatewayStatus, "0");
        mapData.put(Security, "0");
        mapData.put(DefenceArea_1, "0");
        mapData.put(DefenceArea_2, "0");
        mapData.put(DefenceArea_3, "0");
        mapData.put(DefenceArea_4, "0");
        mapData.put(DefenceArea_5, "0");
        mapData.put(DefenceArea_6, "0");
        mapData.put(DefenceArea_7, "0");
        mapData.put(DefenceArea_8, "0");

    }

    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, GatewayStatus);
        putMapData(dataBeanMap, Security);
        putMapData(dataBeanMap, DefenceArea_1);
        putMapData(dataBeanMap, DefenceArea_2);
        putMapData(dataBeanMap, DefenceArea_3);
        putMapData(dataBeanMap, DefenceArea_4);
        putMapData(dataBeanMap, DefenceArea_5);
        putMapData(dataBeanMap, DefenceArea_6);
        putMapData(dataBeanMap, DefenceArea_7);
        putMapData(dataBeanMap, DefenceArea_8);

    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        checkMapData(data, key);
        // Refreshed after every key, not only GatewayStatus, so it follows the map after each
        // update; it becomes null if the map lacks the entry.
        gatewayStatus = dataBeanMap.get(GatewayStatus);
    }

    @Override
    public Map<String, String> getDataBeanMap() {
        // Public override that only delegates to the base map getter.
        return super.getDataBeanMap();
    }

    @Override
    public String sendMapData(String key, int value) {
        // For key DefenceArea_3 and value 1 the payload is iotId plus "items":{"DefenceArea_3":1}.
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());

        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        map.put("items", object);

        return GsonUtils.toJsonString(map);
    }

    @Override
    protected String sendMapData(String key, String value) {
        return null;
    }
}
