package cn.com.dalreto.home.device.manage.device;

import java.util.Map;

/**
 * Reply of PanelDevice.getProperties: {"code":200, "data":{identifier: {"time","value"}}}.
 */
public class ResultDataBean {
    private Map<String, DataBean> data;

    public Map<String, DataBean> getData() {
        return data;
    }
}
