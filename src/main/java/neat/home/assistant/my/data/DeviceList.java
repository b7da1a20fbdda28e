/*
 * One page of devices: pageNo and that page's Device records.
 */
package neat.home.assistant.my.data;

import java.util.List;

public class DeviceList {
    public int pageNo;
    public List<Device> data;
}
