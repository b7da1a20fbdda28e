package cn.com.dalreto.home.device.manage.device;

/**
 * One reported property, {"time":..., "value":...} (Gson bean). A number value arrives as a
 * Double, a structured one (HSVColor) as a map.
 */
public class DataBean {
    private Object value;

    public Object getValue() {
        return value;
    }
}
