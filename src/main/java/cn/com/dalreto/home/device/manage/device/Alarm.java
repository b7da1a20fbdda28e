/*
 * Mirrors a security sensor's alarm flags and battery level in the shared property map. Query
 * results through getProperties and pushed events through postAllEvent both go to updataMap, which
 * calls putMapData for each of the seven keys. putMapData runs the base handling and then
 * checkMapData for every key except BatteryPercentage. Writes go through sendMapData(String, int);
 * the String overload returns null.
 */
package cn.com.dalreto.home.device.manage.device;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 安防报警
 */
public class Alarm extends Device {

    /**
     * JSON field name under which sendMapData nests the property to write.
     */
    public static final String items = "items";

    public static final String Alarm = "Alarm";
    public static final String SmokeSensorState = "SmokeSensorState";
    public static final String WaterSensorState = "WaterSensorState";
    public static final String ContactState = "ContactState";
    public static final String MotionAlarmState = "MotionAlarmState";
    public static final String AlarmStatus = "AlarmStatus";
    public static final String BatteryPercentage = "BatteryPercentage";

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {

    }

    //-----------------Map数据操作----------------------

    @Override
    protected void initMapData(Map<String, String> mapData) {

        // Every flag, and the battery level, starts at "0".
        mapData.put(Alarm, "0");
        mapData.put(SmokeSensorState, "0");
        mapData.put(WaterSensorState, "0");
        mapData.put(ContactState, "0");
        mapData.put(MotionAlarmState, "0");
        mapData.put(AlarmStatus, "0");
        mapData.put(BatteryPercentage, "0");


    }


    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        // BatteryPercentage is stored by the base putMapData but not passed to checkMapData.
        if (!key.equals(BatteryPercentage))
            checkMapData(data, key);
    }


    @Override
    protected void getProperties(boolean isSucess, ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
    }

    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, Alarm);
        putMapData(dataBeanMap, SmokeSensorState);
        putMapData(dataBeanMap, WaterSensorState);
        putMapData(dataBeanMap, ContactState);
        putMapData(dataBeanMap, MotionAlarmState);
        putMapData(dataBeanMap, AlarmStatus);
        putMapData(dataBeanMap, BatteryPercentage);
    }

    @Override
    protected void getDeviceName(String key, String value) {


    }

    @Override
    protected void postAllEvent(NofityBean data, UIDataCallBack uiDataCallBack) {
        updataMap(data.getItems());
    }

    @Override
    protected String sendMapData(String key, String value) {
        return null;
    }


    @Override
    protected String sendMapData(String key, int value) {
        // For key Alarm and value 1 the payload is iotId plus "items":{"Alarm":1}.
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        map.put(items, object);
        return GsonUtils.toJsonString(map);
    }


}
