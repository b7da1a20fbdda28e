/*
 * Declares the two sides of a room-and-device picker list. The presenter loads rooms, expands
 * rooms and toggles checkboxes. The view exposes one flat list of rows and can refresh rows and
 * insert or remove a room's device rows.
 */
package neat.home.assistant.my.house.config.newmember.fragment.device;

import cn.com.cyvolia.zhumeify.fragment.BaseFragmentPresenter;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import java.util.List;

import neat.home.assistant.my.data.HouseRoomList;

public class DeviceContract {
    interface View extends BaseFragmentView{

        HouseRoomList.HouseRoom getItem(int position);

        void hideSubItem(int position, List<Object> sources);

        void showSubItem(int position, List<Object> sources);

        void hideRefresh();

        void showRefresh();

        void refreshRoomList(List<Object> source);

        void updateItem(int position);

        void updateItems(int position, int itemCount);

        /**
         * Returns the flat row list, in which room rows are interleaved with the device rows of
         * any opened room.
         */
        List getDatas();
    }

    interface Presenter extends BaseFragmentPresenter {

        void loadSubDatas(int position, HouseRoomList.HouseRoom room);

        void onItemClick(int position,  HouseRoomList.HouseRoom room);

        void onClickCheck(int position, Object bean);

    }

}
