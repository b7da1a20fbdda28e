/*
 * Keeps the air box's five sensor readings in the shared property map and refreshes them from
 * device data. Both getProperties, for a query result, and postAllEvent, for a pushed event, feed
 * updataMap, which runs putMapData once per key in a fixed order. The type sends nothing: both
 * sendMapData overloads return null.
 */
package cn.com.dalreto.home.device.manage.device;

import android.util.Log;

import cn.com.dalreto.home.device.manage.Device;

import java.util.Map;

/**
 * 空气盒子
 */
public class AirBox extends Device {

    public static final String CurrentTemperature = "CurrentTemperature";
    public static final String CurrentHumidity = "CurrentHumidity";
    public static final String HCHO = "HCHO";
    public static final String PM25 = "PM25";
    public static final String TVOC = "TVOC";

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {

    }

    @Override
    protected void getDeviceName(String key, String value) {


    }


    @Override
    protected void initMapData(Map<String, String> mapData) {
        // Each reading starts as an empty string until device data arrives.
        mapData.put(CurrentTemperature, "");
        mapData.put(CurrentHumidity, "");
        mapData.put(HCHO, "");
        mapData.put(PM25, "");
        mapData.put(TVOC, "");
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        Log.d("测试", "MAP的值 getProperties " + dataBeanMap.toString());
        // Only PM25 goes on to checkMapData; the other four keys stop after the base putMapData.
        if (key.equals(PM25)) {
            checkMapData(data, key);
        }
    }



    @Override
    protected String sendMapData(String key, String value) {
        return null;
    }

    @Override
    protected void getProperties(boolean isSucess, final ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
    }

    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, CurrentTemperature);
        putMapData(dataBeanMap, CurrentHumidity);
        putMapData(dataBeanMap, HCHO);
        putMapData(dataBeanMap, PM25);
        putMapData(dataBeanMap, TVOC);
        // Logs the whole map once after all five keys, on top of the log written by each
        // putMapData call.
        Log.d("测试", "MAP的值 getProperties " + this.dataBeanMap.toString());
    }


    @Override
    protected String sendMapData(String key, int value) {
        return null;
    }

    @Override
    protected void postAllEvent(NofityBean data, UIDataCallBack uiDataCallBack) {
        updataMap(data.getItems());
    }


}
