/*
 * Mutable record of a locally found device; LocalDeviceViewHolder reads its names, keys and type
 * to pick the add flow.
 */
package cn.com.cyvolia.zhumeify.network.module;

public class LocalDevice {

    public static final String NEED_CONNECT = "need_connect";
    public static final String NEED_BIND = "need_bind";
    public String deviceStatus;
    public String deviceName;
    public String iotId;
    public String token;
    public String addDeviceFrom;
    public String productKey;
    public String productName;
    public String houseId;

    public int type = 0;//0 代表配网正常流程，1 代表直接绑定

    @Override
    public String toString() {
        // Lists six fields; iotId, houseId and type are left out of the output.
        return "LocalDevice{" +
                "deviceStatus='" + deviceStatus + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", token='" + token + '\'' +
                ", addDeviceFrom='" + addDeviceFrom + '\'' +
                ", productKey='" + productKey + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
