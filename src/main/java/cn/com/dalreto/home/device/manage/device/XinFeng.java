/*
 * Models a fresh-air controller with a single WindSpeed property, seeded to "2". Fetched
 * properties and pushed events both reach updataMap, which copies WindSpeed through putMapData and
 * then checkMapData. Commands are serialized as an iotId plus an items object holding one integer
 * property; string-valued commands return null.
 */
package cn.com.dalreto.home.device.manage.device;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class XinFeng extends Device {
    public static final String WindSpeed = "WindSpeed";

    @Override
    protected String sendMapData(String identifier, String value) {
        return null;
    }

    @Override
    protected void initMapData(Map<String, String> map) {
        map.put(WindSpeed, "2");
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        // Unlike Socket, every key passed here also goes through checkMapData after the base copy.
        checkMapData(data, key);
    }

    @Override
    protected void getDeviceName(String key, String value) {

    }

    @Override
    protected void getProperties(boolean isSuccess, ResultDataBean data, UIDataCallBack uiCallback) {
        updataMap(data.getData());
    }

    @Override
    protected void getStatus(boolean isSuccess, Object data, UIDataCallBack uiCallback) {

    }

    @Override
    protected void postAllEvent(NofityBean item, UIDataCallBack uiCallback) {
        updataMap(item.getItems());
    }

    private void updataMap(Map<String, DataBean> data) {
        putMapData(data, WindSpeed);
    }

    @Override
    public String sendMapData(String identifier, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", getDeviceIotID());
        JsonObject items = new JsonObject();
        items.addProperty(identifier, value);
        map.put("items", items);
        return GsonUtils.toJsonString(map);
    }
}
