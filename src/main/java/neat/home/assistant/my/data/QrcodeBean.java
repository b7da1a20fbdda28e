/*
 * Nested read model: the QR code text plus content. content lists each room's name, description
 * and device count and holds one scene count. roomName and description are the only fields with
 * setters.
 */
package neat.home.assistant.my.data;

import java.util.List;

/**
 * A house QR code and what it hands over: the rooms with their device counts and the scene count.
 */
public class QrcodeBean {
    public String qrCode;
    public ContentBean content;

    public String getQrCode() {
        return qrCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Null when the answer has no roomInfo; check it before iterating.
         */
        public List<RoomInfoBean> roomInfo;
        /**
         * A primitive int, so 0 when the answer omits it.
         */
        public int sceneCount;

        public List<RoomInfoBean> getRoomInfo() {
            return roomInfo;
        }

        public int getSceneCount() {
            return sceneCount;
        }

        public static class RoomInfoBean {
            public String roomName;
            public String description;
            public int deviceCount;

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getDeviceCount() {
                return deviceCount;
            }
        }
    }
}
