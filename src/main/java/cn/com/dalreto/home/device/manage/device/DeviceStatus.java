package cn.com.dalreto.home.device.manage.device;

/**
 * Reply of PanelDevice.getStatus: {"code":200, "data":{"status":...}}. status 1 is online, 2 and
 * 3 offline.
 */
public class DeviceStatus {
    private StatusBean data;

    public StatusBean getData() {
        return data;
    }

    public static class StatusBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
