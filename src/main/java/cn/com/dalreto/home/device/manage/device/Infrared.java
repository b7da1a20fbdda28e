/*
 * Holds an infrared forwarder's Study and Control values in the shared property map, plus a name
 * table and a mode string. getProperties and postAllEvent both route through updataMap, which runs
 * putMapData, and with it checkMapData, for each of the two keys. Writes use sendMapData(String,
 * int); the String overload returns null.
 */
package cn.com.dalreto.home.device.manage.device;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 红外转发器
 */
public class Infrared extends Device {

    public static final String CUSTOM_ = "custom_";
    /**
     * Names keyed like the keys passed to getDeviceName; clearText empties it, and nothing in this
     * type adds entries.
     */
    public Map<String, String> textMap = new HashMap<String, String>();
    public static final String Study = "Study";
    public static final String Control = "Control";
    /**
     * Starts as the Control constant; setMode stores any string without checking it.
     */
    private String mode = Control;

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {

    }

    public void clearText() {
        textMap.clear();
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    @Override
    protected void getDeviceName(String key, String value) {
        // Only keys already present are renamed, so a key missing from textMap is dropped rather
        // than added.
        String oldName = textMap.get(key);
        if (oldName != null) {
            textMap.put(key, value);
        }
    }
    //-----------------Map数据操作----------------------

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        checkMapData(data, key);
    }


    @Override
    protected void initMapData(Map<String, String> mapData) {
        // Both values start at "0".
        mapData.put(Study, "0");
        mapData.put(Control, "0");
    }

    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, Study);
        putMapData(dataBeanMap, Control);
    }


    @Override
    protected void getProperties(boolean isSucess, final ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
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
        // For key Study and value 1 the payload is iotId plus "items":{"Study":1}.
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());

        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        map.put("items", object);

        return GsonUtils.toJsonString(map);
    }

    public void sendData() {

    }

}
