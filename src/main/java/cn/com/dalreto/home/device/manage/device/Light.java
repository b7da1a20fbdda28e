/*
 * Keeps a light's switch, brightness, colour temperature, colour speed and HSV colour in the
 * shared property map, with the HSV colour also held in valueBeanX. getProperties and postAllEvent
 * both call updataMap, which stores the five keys and then parses the HSVColor item into
 * valueBeanX. Integer writes go through sendMapData(String, int), while sendMapData(String,
 * String) always sends the whole HSV colour taken from valueBeanX. isCheckOpen reads LightSwitch
 * only for three device types.
 */
package cn.com.dalreto.home.device.manage.device;

import android.util.Log;

import cn.com.dalreto.home.device.manage.Device;
import cn.com.dalreto.home.device.utils.DeviceConst;

import com.aliyun.alink.apiclient.utils.GsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 灯具
 */
public class Light extends Device {

    public static final String LightSwitch = "LightSwitch";
    public static final String Brightness = "Brightness";
    public static final String ColorTemperature = "ColorTemperature";
    public static final String ColorSpeed = "ColorSpeed";
    public static final String HSVColor = "HSVColor";

    /**
     * Current HSV colour; updataMap copies hue and saturation into it, and sendMapData(String,
     * String) serialises all three of its fields.
     */
    private ValueBeanX valueBeanX = new ValueBeanX();


    @Override
    protected void getStatus(boolean isSucess, Object object, UIDataCallBack uiDataCallBack) {
    }

    public void sendData() {
        if (panelDevice == null) return;

    }

    public ValueBeanX getValueBeanX() {
        return valueBeanX;
    }

    //-----------------Map数据操作----------------------
    @Override
    protected void initMapData(Map<String, String> mapData) {
        mapData.put(LightSwitch, "0");
        mapData.put(ColorTemperature, "0");
        mapData.put(ColorSpeed, "1");
        mapData.put(Brightness, "0");
        // With the defaults this stores the text ValueBeanX{Saturation=100, Value=100, Hue=0}, not
        // JSON.
        mapData.put(HSVColor, valueBeanX.toString());
        Log.d("测试", "MAP的值" + mapData.toString());
    }


    @Override
    protected void getProperties(boolean isSucess, final ResultDataBean map, UIDataCallBack uiDataCallBack) {
        updataMap(map.getData());

        Log.d("测试", "MAP的值 getProperties " + dataBeanMap.toString());
    }

    @Override
    protected void postAllEvent(NofityBean data, UIDataCallBack uiDataCallBack) {
        updataMap(data.getItems());
        Log.d("测试", "MAP的值 postAllEvent " + dataBeanMap.toString());
    }

    @Override
    protected String sendMapData(String key, String value) {
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());
        // The key and value arguments are not read: the items object always holds HSVColor with
        // Saturation, Value and Hue from valueBeanX, e.g.
        // {"HSVColor":{"Saturation":100,"Value":100,"Hue":0}} with the defaults.
        Map itemsMap = new HashMap();
        JsonObject object = new JsonObject();
        object.addProperty("Saturation", valueBeanX.getSaturation());
        object.addProperty("Value", valueBeanX.getValue());
        object.addProperty("Hue", valueBeanX.getHue());
        itemsMap.put(HSVColor, object);

        map.put("items", itemsMap);
        return GsonUtils.toJsonString(map);
    }

    @Override
    protected String sendMapData(String key, int value) {
        Map map = new HashMap();
        map.put("iotId", getDeviceIotID());

        JsonObject object = new JsonObject();
        // For key Brightness and value 80 the payload is iotId plus "items":{"Brightness":80}.
        object.addProperty(key, value);
        map.put("items", object);

        return GsonUtils.toJsonString(map);
    }

    @Override
    protected void putMapData(Map<String, DataBean> data, String key) {
        super.putMapData(data, key);
        // HSVColor skips checkMapData; updataMap parses it separately instead.
        if (!key.equals(HSVColor))
            checkMapData(data, key);
    }

    private void updataMap(Map<String, DataBean> dataBeanMap) {
        putMapData(dataBeanMap, LightSwitch);
        putMapData(dataBeanMap, ColorTemperature);
        putMapData(dataBeanMap, ColorSpeed);
        putMapData(dataBeanMap, Brightness);
        putMapData(dataBeanMap, HSVColor);
        if (dataBeanMap.get(HSVColor) != null) {
            // The item's value is turned into a string and parsed as ValueBeanX JSON; only hue and
            // saturation are copied, so the Value field held here keeps its earlier number.
            ValueBeanX beanX = GsonUtils.parseJson("" + dataBeanMap.get(HSVColor).getValue(), ValueBeanX.class);
            valueBeanX.setHue(beanX.getHue());
            valueBeanX.setSaturation(beanX.getSaturation());
            Log.d("测试", "MAP的值 ValueBeanX " + beanX);
        }
    }

    @Override
    protected void getDeviceName(String key, String value) {


    }

    //判断灯的状态
    public boolean isCheckOpen() {
        DeviceConst deviceConst = getDeviceConst();
        // For 调色灯, 色温灯 and 调光开关 the answer is whether LightSwitch equals "1", so "0" gives false;
        // every other type counts as on.
        return (deviceConst == DeviceConst.调色灯
                || deviceConst == DeviceConst.色温灯
                || deviceConst == DeviceConst.调光开关) ?
                dataBeanMap.get(LightSwitch).equals("1") : true;
    }

    //Json数据
    public static class ValueBeanX {
        /**
         * Field names match the Saturation, Value and Hue keys of the HSVColor JSON; the
         * constructor sets saturation and value to 100 and hue to 0.
         */
        private int Saturation;
        private int Value;
        private int Hue;

        public ValueBeanX() {
            Saturation = 100;
            Value = 100;
            Hue = 0;
        }


        public int getSaturation() {
            return Saturation;
        }

        public void setSaturation(int Saturation) {
            this.Saturation = Saturation;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int Value) {
            this.Value = Value;
        }

        public int getHue() {
            return Hue;
        }

        public void setHue(int Hue) {
            this.Hue = Hue;
        }

        @Override
        public String toString() {
            // Debug text form, which initMapData also stores as the HSVColor default.
            return "ValueBeanX{" +
                    "Saturation=" + Saturation +
                    ", Value=" + Value +
                    ", Hue=" + Hue +
                    '}';
        }
    }

}
