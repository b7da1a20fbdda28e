/*
 * Room page with fastjson key mappings, so answers using name/deviceCnt or roomName/deviceCount
 * fill the same fields. Besides the parsed fields, each room carries a devices list and opened,
 * checked and loading flags. These are private and reached through getters and setters.
 */
package neat.home.assistant.my.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A page of a house's rooms. opened, checked and loading are screen state only.
 */
public class HouseRoomList {
    public List<HouseRoom> data;

    public static class HouseRoom {
        public String roomId;
        /**
         * fastjson fills roomName from the key roomName or, through alternateNames, from name;
         * e.g. {"name":"Kitchen"} gives roomName Kitchen.
         */
        @JSONField(alternateNames = "name")
        public String roomName;
        /**
         * Read from deviceCount or deviceCnt; 0 when neither key is present.
         */
        @JSONField(alternateNames = "deviceCnt")
        public int deviceCount;
        /**
         * 1 when the member may use every device of the room.
         */
        public int fullDevicesControl;
        /**
         * List<Object>, so it can hold entries of any type; null until setDevices is called.
         */
        private List<Object> devices;
        private boolean opened;
        private boolean checked;
        private boolean loading;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public int getFullDevicesControl() {
            return fullDevicesControl;
        }

        public List<Object> getDevices() {
            return devices;
        }

        public void setDevices(List<Object> devices) {
            this.devices = devices;
        }

        public boolean isOpened() {
            return opened;
        }

        public void setOpened(boolean opened) {
            this.opened = opened;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }
}
