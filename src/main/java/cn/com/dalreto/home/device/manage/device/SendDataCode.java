package cn.com.dalreto.home.device.manage.device;

/**
 * Reply of PanelDevice.setProperties; only the code is read.
 */
public class SendDataCode {
    private int code;

    public int getCode() {
        return code;
    }
}
