/*
 * Tracks an air conditioner's state in the shared property map and builds commands for it.
 * getProperties and postAllEvent both pass their item map to updataMap, which calls putMapData for
 * each of seven keys. A query result also sends the current Line value back through sendData.
 * Commands go out through sendMapData(String, int) as a JSON object holding iotId and a one-entry
 * items object, while the String overload returns null. isCheckOpen reads PowerSwitch only for
 * some device types.
 */
package cn.com.dalreto.home.device.manage.device;

import android.text.TextUtils;
import android.util.Log;

import cn.com.dalreto.home.device.manage.Device;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 空调
 */
public class AirCondition extends Device {

    public static final String CurrentTemperature = "CurrentTemperature";
    public static final String TargetTemperature = "TargetTemperature";
    public static final String WorkMode = "WorkMode";
    public static final String WindSpeed = "WindSpeed";
    public static final String WindSpeed_1 = "WindSpeed_1";
    public static final String PowerSwitch = "PowerSwitch";

    /**
     * Display name for the line, replaced by getDeviceName whenever a non-empty value arrives.
     */
    public String lineName = "线路号";

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {
    }


    //-----------------Map数据操作----------------------

    @Override
    protected void initMapData(Map<String, String> mapData) {
        mapData.put(CurrentTemperature, "15");
        mapData.put(TargetTemperature, "18");
        mapData.put(WorkMode, "1");
        mapData.put(WindSpeed, "0");
        mapData.put(WindSpeed_1, "0");
        mapData.put(PowerSwitch, "0");
        // Line has no constant and is written as a literal here, in updataMap and in
        // getProperties, so the three spellings must stay equal.
        mapData.put("Line", "1");
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        Log.d("测试", "MAP的值 getProperties " + dataBeanMap.toString());
        // CurrentTemperature is the only key that skips checkMapData.
        if (!key.equals(CurrentTemperature))
            checkMapData(data, key);
    }


    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, CurrentTemperature);
        putMapData(dataBeanMap, WorkMode);
        putMapData(dataBeanMap, WindSpeed);
        putMapData(dataBeanMap, TargetTemperature);
        putMapData(dataBeanMap, PowerSwitch);
        putMapData(dataBeanMap, "Line");
        putMapData(dataBeanMap, WindSpeed_1);
    }

    @Override
    protected void getProperties(boolean isSucess, final ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
        String line = dataBeanMap.get("Line");
        // The Line entry must be a decimal integer string such as "1", since Integer.valueOf
        // throws on anything else; a null entry skips the send.
        if (line != null) sendData("Line", Integer.valueOf(line));
    }

    @Override
    protected void postAllEvent(NofityBean data, UIDataCallBack uiDataCallBack) {
        updataMap(data.getItems());
    }


    @Override
    protected String sendMapData(String key, int value) {
        // For key TargetTemperature and value 24 the result holds "iotId" plus
        // "items":{"TargetTemperature":24}; HashMap gives no order to the two top-level keys.
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        map.put("items", object);
        return GsonUtils.toJsonString(map);
    }

    public boolean isCheckOpen() {
        DeviceConst deviceConst = getDeviceConst();
        // For the seven listed types the answer is whether PowerSwitch equals "1", e.g. 格力空调 with
        // "0" gives false; every other type counts as open. The listed types need a PowerSwitch
        // entry in the map.
        return (deviceConst == DeviceConst.大金空调
                || deviceConst == DeviceConst.兰舍新风控制器
                || deviceConst == DeviceConst.兰舍中央新风机
                || deviceConst == DeviceConst.松下新风
                || deviceConst == DeviceConst.美的空调
                || deviceConst == DeviceConst.格力空调
                || deviceConst == DeviceConst.三菱空调) ? dataBeanMap.get(PowerSwitch).equals("1") : true;
    }

    @Override
    protected void getDeviceName(String key, String value) {
        if (!TextUtils.isEmpty(value)) lineName = value;
    }

    @Override
    protected String sendMapData(String key, String value) {
        return null;
    }
}
