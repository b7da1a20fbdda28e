/*
 * Plain data holder for one device's iotId, with a getter and a setter.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

public class IotDevice {
    private String iotId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
