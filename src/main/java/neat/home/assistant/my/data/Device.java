/*
 * Device record with public fields, each with a getter, and a nested RoomInfo giving the room's id
 * and name. checked is the one private field, read and written through isChecked and setChecked.
 * Primitive fields default to 0 or false when absent.
 */
package neat.home.assistant.my.data;

/**
 * A device as the house device lists return it. checked is screen state only.
 */
public class Device {
    public String iotId;
    public String productKey;
    public String nickName;
    public String productName;
    public String categoryImage;
    /**
     * -1 when the member has no right to the device.
     */
    public int owned;
    /**
     * Stays null unless filled, so check it before reading the room id or name.
     */
    public RoomInfo roomInfo;
    private boolean checked;

    public String getIotId() {
        return iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    /**
     * Callers compare this with -1; no other value is interpreted here.
     */
    public int getOwned() {
        return owned;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class RoomInfo {
        public String spaceId;
        public String spaceName;

        public String getSpaceId() {
            return spaceId;
        }

        public String getSpaceName() {
            return spaceName;
        }
    }
}
