/*
 * Contract between the member-permission device list screen and its presenter. The view holds a
 * flat list where a room row can be followed by its device rows. The presenter reacts to taps and
 * check toggles and tells the view which positions to insert, remove or redraw.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.device;

import cn.com.cyvolia.zhumeify.fragment.BaseFragmentPresenter;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import java.util.List;

import neat.home.assistant.my.data.HouseRoomList;

public class DeviceContract {

    interface View extends BaseFragmentView {
        void refreshRoomList(List<Object> datas);
        HouseRoomList.HouseRoom getItem(int position);
        void showSubItem(int position, List<Object> datas);
        void hideSubItem(int position, List<Object> list);
        void showRefresh();
        void hideRefresh();
        void updateItem(int position);
        void updateItems(int position, int count);
        List getDatas();
    }

    interface Presenter extends BaseFragmentPresenter {
        void loadSubDatas(int position, HouseRoomList.HouseRoom item);
        void onItemClick(int position, HouseRoomList.HouseRoom item);
        void onClickCheck(int position, Object item);
    }
}
