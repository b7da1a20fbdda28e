/*
 * Holds one device-list tab: tid is the group's sort value, and title is the grouped device type
 * name.
 */
package cn.com.dalreto.home.device.manage;

public class TypeTitle {
    /**
     *
     * {@link cn.com.dalreto.home.device.api.DeviceInfoBean#typeSort}
     */
    public int tid;
    public String title;
    @Override
    public String toString() {
        return "TypeTitle{" +
                "tid=" + tid +
                ", title='" + title + '\'' +
                '}';
    }
}
