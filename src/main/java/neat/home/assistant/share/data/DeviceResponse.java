/*
 * Models a device list payload with a total count and per-device display fields. A test helper
 * builds a response of numbered placeholder products.
 */
package neat.home.assistant.share.data;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceResponse {
  public static final int MAX_VISIBLE_COUNT = 10;
  public int total;
  public List<Device> data;

  public static class Device {
    @SerializedName("nickName")
    public String nickName;
    public String productName;
    public String categoryImage;
  }

  @VisibleForTesting
  public static DeviceResponse mock(int count) {
    DeviceResponse deviceResponse = new DeviceResponse();
    deviceResponse.total = count;
    List<Device> mockResults = new ArrayList<>();
    // Numbering starts at 1, so the products are named 1 to count. A count of zero or less yields
    // an empty list, with total still set to count.
    for (int i = 1; i <= count; i++) {
      Device device = new Device();
      device.productName = "设备" + i;
      device.categoryImage = "";
      mockResults.add(device);
    }
    deviceResponse.data = mockResults;
    return deviceResponse;
  }
}
