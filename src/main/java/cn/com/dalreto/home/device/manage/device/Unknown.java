/*
 * Fallback device for unrecognized types: every hook is empty or returns null, so it seeds no
 * properties, ignores fetched and pushed data and never builds a command payload.
 */
package cn.com.dalreto.home.device.manage.device;

import cn.com.dalreto.home.device.manage.Device;

import java.util.Map;

/**
 * 未知设备
 */
public class Unknown extends Device {


    @Override
    protected String sendMapData(String identifier, String value) {
        return null;
    }


    @Override
    protected String sendMapData(String identifier, int value) {
        return null;
    }

    @Override
    protected void getDeviceName(String key, String value) {

    }

    @Override
    protected void getProperties(boolean isSuccess, ResultDataBean data, UIDataCallBack uiCallback) {
    }

    @Override
    protected void getStatus(boolean isSuccess, Object data, UIDataCallBack uiCallback) {
    }

    @Override
    protected void initMapData(Map<String, String> map) {

    }

    @Override
    protected void postAllEvent(NofityBean item, UIDataCallBack uiCallback) {

    }
}
