/*
 * Holds a curtain's operation, status and timer in the shared property map and keeps the operation
 * consistent with the reported status. getProperties and postAllEvent both route into updataMap,
 * which handles CurtainOperation, LocalTimer and NowStatus in that order. Commands are built by
 * the public sendMapData(String, int); the String overload returns null.
 */
package cn.com.dalreto.home.device.manage.device;

import android.util.Log;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 窗帘
 */

public class Curtain extends Device {
    public static final String CurtainOperation = "CurtainOperation";
    public static final String NowStatus = "NowStatus";
    public static final String LocalTimer = "LocalTimer";

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {

    }


    @Override
    protected void initMapData(Map<String, String> mapData) {
        // Operation and status both start at "2", a pair the status sync in putMapData keeps
        // unchanged.
        mapData.put(CurtainOperation, "2");
        mapData.put(LocalTimer, "");
        mapData.put(NowStatus, "2");
    }


    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, CurtainOperation);
        putMapData(dataBeanMap, LocalTimer);
        putMapData(dataBeanMap, NowStatus);
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        Log.d("测试", "MAP的值 getProperties " + dataBeanMap.toString());
        // LocalTimer skips both checkMapData and the status sync.
        if (key.equals(LocalTimer)) return;
        // NowStatus must hold an integer string here or parseInt throws. Status 0 and 4 map to
        // operation 0, 1 and 3 to 1, 2 to 2, and any other value leaves the operation as it was.
        // Because NowStatus is handled last in updataMap, its sync decides the final
        // CurtainOperation: a reported status 3 leaves operation "1" whatever operation value
        // arrived.
        checkMapData(data, key);
        // 根据当前状态同步操作值
        switch (Integer.parseInt(dataBeanMap.get(NowStatus))) {
            case 0:
                dataBeanMap.put(Curtain.CurtainOperation, "0");
                break;
            case 1:
                dataBeanMap.put(Curtain.CurtainOperation, "1");
                break;
            case 2:
                dataBeanMap.put(Curtain.CurtainOperation, "2");
                break;
            case 3:
                dataBeanMap.put(Curtain.CurtainOperation, "1");
                break;
            case 4:
                dataBeanMap.put(Curtain.CurtainOperation, "0");
                break;
            default:
                break;
        }
    }

    @Override
    protected void getProperties(boolean isSucess, final ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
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
    public String sendMapData(String key, int value) {
        // For key CurtainOperation and value 0 the payload is iotId plus
        // "items":{"CurtainOperation":0}.
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());


        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        map.put("items", object);

        return GsonUtils.toJsonString(map);
    }
}
