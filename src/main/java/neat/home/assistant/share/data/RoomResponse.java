/*
 * Turns a room-share payload into ordered name/value rows. convertToMap lists rooms up to a
 * visible limit, folds any overflow into one summary row, then appends a scene-count row. A
 * LinkedHashMap keeps insertion order, so rooms come first and scenes last.
 */
package neat.home.assistant.share.data;

import android.annotation.SuppressLint;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomResponse {
  public RoomShareContent content;

  public String qrCode;

  /**
   * Counts every room row, the merged overflow row included, so at most six room lines appear.
   */
  private static final int MAX_VISIBLE_COUNT = 6;

  @SuppressLint("DefaultLocale")
  public static List<String[]> convertToMap(RoomShareContent content)
      throws IndexOutOfBoundsException {
    List<String[]> result = new ArrayList<>();

    LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();
    // Null content yields an empty list, without even the scene row.
    if (content == null) {
      return result;
    }

    // With more than six rooms only five are listed one by one, which leaves the sixth slot for
    // the merged row. For example, nine rooms show indices 0 to 4, then one row for indices 5 to
    // 8.
    if (content.roomInfo != null && !content.roomInfo.isEmpty()) {
      int roomCount = content.roomInfo.size() > MAX_VISIBLE_COUNT ? MAX_VISIBLE_COUNT - 1 :
            content.roomInfo.size();

      for (int i = 0; i < roomCount; i++) {
        RoomShareContent.RoomInfoBean bean = content.roomInfo.get(i);
        if (bean != null) {
          // Keys are room names, so a repeated name overwrites the earlier row instead of adding
          // one. Null beans are skipped.
          stringMap.put(bean.roomName, bean.deviceCount + "台设备");
        }
      }

      // 超出的房间合并为一行
      if (content.roomInfo.size() > MAX_VISIBLE_COUNT) {
        // Merging starts at index MAX_VISIBLE_COUNT-1: with nine rooms, 9-6+1 = 4 rooms are merged
        // and their device counts summed.
        int mergeRoomCount = content.roomInfo.size() - MAX_VISIBLE_COUNT + 1;
        int totalDeviceCount = 0;
        for (int i = MAX_VISIBLE_COUNT - 1; i < content.roomInfo.size(); i++) {
          totalDeviceCount += content.roomInfo.get(i).deviceCount;
        }
        stringMap.put(String.format("等%d个房间", mergeRoomCount), totalDeviceCount + "台设备");
      }
    }
    // This row is added even when there are no rooms, so non-null content always yields at least
    // one row.
    stringMap.put("场景", content.sceneCount + "个");

    // 转换成列表格式
    for (Map.Entry<String, String> entry : stringMap.entrySet()) {
      result.add(new String[] { entry.getKey(), entry.getValue() });
    }

    return result;
  }

  public static class RoomShareContent {
    @SerializedName("roomInfo")
    List<RoomInfoBean> roomInfo;
    @SerializedName("sceneCount")
    int sceneCount;

    static class RoomInfoBean {
      @SerializedName("deviceCount")
      public int deviceCount;
      @SerializedName("roomName")
      public String roomName;
    }

  }

  @VisibleForTesting
  public static RoomResponse mock(int count) {
    RoomResponse response = new RoomResponse();
    RoomResponse.RoomShareContent content = new RoomResponse.RoomShareContent();
    List<RoomResponse.RoomShareContent.RoomInfoBean> roomInfo = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      RoomResponse.RoomShareContent.RoomInfoBean bean = new RoomResponse.RoomShareContent.RoomInfoBean();
      bean.roomName = "房间" + i;
      bean.deviceCount = i;
      roomInfo.add(bean);
    }
    content.roomInfo = roomInfo;
    content.sceneCount = 10;
    response.content = content;
    response.qrCode = "https://www.taobao.com";
    return response;
  }
}
