/*
 * One page of rooms, each an id and a name, plus PageBean's paging fields.
 */
package cn.com.cyvolia.zhumeify.house.api.base.data;

import java.util.List;

/**
 * One page of /living/home/room/query.
 */
public class RoomList extends PageBean {
    /**
     * data stays null, not an empty list, until it is set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String roomId;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
