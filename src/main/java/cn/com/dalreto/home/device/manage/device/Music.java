/*
 * Mirrors a music player's playback, volume and source settings in the shared property map and
 * builds commands for it. getProperties and postAllEvent both hand their items to updataMap, which
 * calls putMapData for fourteen keys, each running the base handling and then checkMapData. After
 * a query result, the current Line value is sent back through sendData. Commands go through
 * sendMapData(String, int) as iotId plus a one-entry items object; the String overload returns
 * null.
 */
package cn.com.dalreto.home.device.manage.device;

import android.text.TextUtils;

import cn.com.dalreto.home.device.manage.Device;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐播放器
 */
public class Music extends Device {

    public static final String Mute = "Mute";
    public static final String MediaSource = "MediaSource";
    public static final String RepeatType = "RepeatType";
    public static final String PowerSwitch = "PowerSwitch";
    public static final String PlayVolume = "PlayVolume";
    public static final String Hvol = "Hvol";
    public static final String Lvol = "Lvol";
    public static final String AutoDJSwitch = "AutoDJSwitch";
    public static final String Searchdesk = "Searchdesk";
    public static final String PlayMode = "PlayMode";
    public static final String PlayType = "PlayType";
    public static final String MusicSelect = "MusicSelect";
    public static final String SpecifyTrack = "SpecifyTrack";
    /**
     * Line display name, replaced by getDeviceName only with a non-empty value.
     */
    public String lineName = "线路号";

    public void sendData() {
        if (panelDevice == null) return;

    }

    //-----------------Map数据操作----------------------
    @Override
    protected void initMapData(Map<String, String> mapData) {
        mapData.put(Mute, "0");
        mapData.put(MediaSource, "1");
        mapData.put(RepeatType, "0");
        mapData.put(PowerSwitch, "0");
        // PlayType and MusicSelect start at "-1", while AutoDJSwitch, PlayMode and SpecifyTrack
        // start empty.
        mapData.put(PlayType, "-1");
        mapData.put(MusicSelect, "-1");
        mapData.put(PlayVolume, "0");
        mapData.put(Searchdesk, "0");
        mapData.put(AutoDJSwitch, "");
        mapData.put(Hvol, "0");
        mapData.put(Lvol, "0");
        mapData.put(PlayMode, "");
        mapData.put(SpecifyTrack, "");
        // Line is a literal key shared with updataMap and getProperties, so all three spellings
        // must match.
        mapData.put("Line", "1");
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        checkMapData(data, key);
    }


    @Override
    protected void getProperties(boolean isSucess, final ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());
        String line = dataBeanMap.get("Line");
        // Line must be a decimal integer string such as "1", or Integer.valueOf throws; a null
        // entry skips the send.
        if (line != null) sendData("Line", Integer.valueOf(line));


    }

    @Override
    protected void postAllEvent(NofityBean data, UIDataCallBack uiDataCallBack) {
        updataMap(data.getItems());
    }


    @Override
    protected String sendMapData(String key, int value) {
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());

        JsonObject object = new JsonObject();
        // For key PlayVolume and value 30 the payload holds iotId plus "items":{"PlayVolume":30}.
        object.addProperty(key, value);
        map.put("items", object);

        return GsonUtils.toJsonString(map);
    }

    @Override
    protected void getDeviceName(String key, String value) {
        if (!TextUtils.isEmpty(value)) lineName = value;
    }

    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {
    }

    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, Mute);
        putMapData(dataBeanMap, MediaSource);
        putMapData(dataBeanMap, RepeatType);
        putMapData(dataBeanMap, PowerSwitch);
        putMapData(dataBeanMap, PlayType);
        putMapData(dataBeanMap, MusicSelect);
        putMapData(dataBeanMap, PlayVolume);
        putMapData(dataBeanMap, Searchdesk);
        putMapData(dataBeanMap, AutoDJSwitch);
        putMapData(dataBeanMap, Hvol);
        putMapData(dataBeanMap, Lvol);
        putMapData(dataBeanMap, PlayMode);
        putMapData(dataBeanMap, SpecifyTrack);
        // Line is handled last, after the thirteen named keys.
        putMapData(dataBeanMap, "Line");

    }

    @Override
    protected String sendMapData(String key, String value) {
        return null;
    }
}
