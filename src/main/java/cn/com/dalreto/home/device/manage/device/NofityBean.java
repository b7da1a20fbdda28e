package cn.com.dalreto.home.device.manage.device;

import java.util.Map;

/**
 * A pushed property event: {"iotId":..., "items":{identifier: {"time","value"}}}.
 */
public class NofityBean {
    private Map<String, DataBean> items;

    public Map<String, DataBean> getItems() {
        return items;
    }
}
