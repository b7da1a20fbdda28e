/*
 * Pairs the room list screen's presenter and view interfaces. The view passes long presses, back
 * taps and confirmed deletions to the presenter. The presenter answers with refresh, removal,
 * dialog and toast calls, and can ask the view how many rooms it holds.
 */
package neat.home.assistant.my.house.config.roomlist;

import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.HouseRoomList;

public class RoomListContract {

    interface Presenter extends BaseActivityPresenter {
        void onLongClick(HouseRoomList.HouseRoom item, int position);

        void onNBackPress();

        void deleteRoom(String roomId, int position);
    }

    interface View extends BaseActivityView {
        void hideRefresh();

        void refreshRooms(List<HouseRoomList.HouseRoom> list);

        void showDeleteDialog(HouseRoomList.HouseRoom item, int position);

        void removeRoom(int position);

        int getRoomCount();

        void showToastHasDevice();
    }
}
