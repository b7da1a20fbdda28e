/*
 * Models a smart socket with a master switch, three switch channels and four electrical readings,
 * all held as strings in the inherited dataBeanMap. initMapData seeds every key with "0"; fetched
 * properties (getProperties) and pushed events (postAllEvent) both go through updataMap, which
 * copies each key through putMapData, and the four switch keys also pass through checkMapData.
 * Commands are built by sendMapData(int) as an iotId plus a one-entry items object. Channel labels
 * start as fixed defaults and are replaced by non-empty names given to getDeviceName or the
 * setters.
 */
package cn.com.dalreto.home.device.manage.device;

import android.text.TextUtils;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能插座
 */
public class Socket extends Device {

    /**
     * Property identifiers, used both as keys in the local map and as item names in outgoing
     * commands.
     */
    public static final String PowerSwitch_1 = "PowerSwitch_1";
    public static final String PowerSwitch_2 = "PowerSwitch_2";
    public static final String PowerSwitch_3 = "PowerSwitch_3";
    public static final String PowerSwitch = "PowerSwitch";
    public static final String RMSVoltage = "RMSVoltage";
    public static final String RMSCurrent = "RMSCurrent";
    public static final String TotalConsumption = "TotalConsumption";
    public static final String RealTimePower = "RealTimePower";
    /**
     * Default display labels for the three channels, kept until getDeviceName or a setter supplies
     * a name.
     */
    private String oneName = "开关1";
    private String twoName = "开关2";
    private String threeName = "开关3";

    public void setOneName(String oneName) {
        this.oneName = oneName;
    }

    public void setTwoName(String twoName) {
        this.twoName = twoName;
    }

    public void setThreeName(String threeName) {
        this.threeName = threeName;
    }

    /**
     * True only when the stored string is exactly "1"; "0" or any other value reads as off.
     */
    public boolean isPowerSwitchValue() {
        return dataBeanMap.get(PowerSwitch).equals("1");
    }

    public boolean isPowerSwitch1Value() {
        return dataBeanMap.get(PowerSwitch_1).equals("1");
    }

    public boolean isPowerSwitch2Value() {
        return dataBeanMap.get(PowerSwitch_2).equals("1");
    }

    public boolean isPowerSwitch3Value() {
        return dataBeanMap.get(PowerSwitch_3).equals("1");

    }

    @Override
    protected String sendMapData(String identifier, String value) {
        // String-valued commands yield no payload; this device only builds integer payloads.
        return null;
    }

    public void sendSocketData(String key, boolean isCheck) {
        // true is sent as 1 and false as 0, matching the "1" check in the isPowerSwitch readers.
        sendData(key, isCheck ? 1 : 0);
    }

    @Override
    protected String sendMapData(String identifier, int value) {
        // Example: identifier PowerSwitch_1 with value 1 gives iotId plus items
        // {"PowerSwitch_1":1}, serialized by GsonUtils.
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", getDeviceIotID());
        JsonObject items = new JsonObject();
        items.addProperty(identifier, value);
        map.put("items", items);
        return GsonUtils.toJsonString(map);
    }

    @Override
    protected void getDeviceName(String key, String value) {
        // TextUtils.isEmpty covers both null and "", so a blank name keeps the current label; keys
        // other than the three channel switches are ignored.
        if (!TextUtils.isEmpty(value)) {
            if (key.equals(PowerSwitch_1)) {
                oneName = value;
            } else if (key.equals(PowerSwitch_2)) {
                twoName = value;
            } else if (key.equals(PowerSwitch_3)) {
                threeName = value;
            }
        }
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        // The base copy runs for every key first; only the four switch keys then go through
        // checkMapData.
        super.putMapData(data, key);
        if (key.equals(PowerSwitch)) {
            checkMapData(data, key);
        } else if (key.equals(PowerSwitch_1)) {
            checkMapData(data, key);
        } else if (key.equals(PowerSwitch_2)) {
            checkMapData(data, key);
        } else if (key.equals(PowerSwitch_3)) {
            checkMapData(data, key);
        }
    }

    @Override
    protected void getProperties(boolean isSuccess, ResultDataBean data, UIDataCallBack uiCallback) {

        // isSuccess and uiCallback are not consulted; the returned data is always copied.
        updataMap(data.getData());
    }

    @Override
    protected void getStatus(boolean isSuccess, Object data, UIDataCallBack uiCallback) {

        // A status callback only requests the stored name for PowerSwitch_1 through the inherited
        // getDeviceKeyName.
        getDeviceKeyName(PowerSwitch_1);
    }

    @Override
    protected void initMapData(Map<String, String> map) {
        // Every switch starts at "0", so it reads as off until real data arrives.
        map.put(PowerSwitch, "0");
        map.put(PowerSwitch_1, "0");
        map.put(PowerSwitch_2, "0");
        map.put(PowerSwitch_3, "0");
        map.put(RMSVoltage, "0");
        map.put(RMSCurrent, "0");
        map.put(TotalConsumption, "0");
        map.put(RealTimePower, "0");

    }

    /**
     * Fixed list of the eight keys seeded in initMapData; a new property must be added in both
     * places to be updated.
     */
    private void updataMap(Map<String, DataBean> data) {
        putMapData(data, PowerSwitch);
        putMapData(data, PowerSwitch_1);
        putMapData(data, PowerSwitch_2);
        putMapData(data, PowerSwitch_3);
        putMapData(data, RMSVoltage);
        putMapData(data, RMSCurrent);
        putMapData(data, TotalConsumption);
        putMapData(data, RealTimePower);
    }

    @Override
    protected void postAllEvent(NofityBean item, UIDataCallBack uiCallback) {
        // Pushed events reuse the same key list as a property fetch.
        updataMap(item.getItems());
    }

    public String getOneName() {
        return oneName;
    }

    public String getTwoName() {
        return twoName;
    }

    public String getThreeName() {
        return threeName;
    }
}
