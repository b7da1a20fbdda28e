/*
 * Declares the two interfaces that a house settings screen's presenter and view implement: the
 * presenter offers navigation to edit or transfer parts of the house, plus a back-press hook,
 * while the view offers setters for the shown name, address, community and counts, and calls that
 * hide parts of the screen.
 */
package neat.home.assistant.my.house.config;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;

public class HouseConfigContract {
    interface Presenter extends BaseActivityPresenter {
        void toEditAddress();

        void toEditCommunity();

        void toEditName();

        void toEditEquipment();

        void toEditRoom();

        void toTransferManager();

        void toTransferHouse();

        void onNBackPress();
    }

    interface View extends BaseActivityView {
        void updateName(String name);

        void updateAddress(String address);

        void updateCommunity(String community);

        void updateRoomNum(int num);

        void updateEquipmentNum(int num);

        void hideTransferView();

        void hideArrows();

        void hideRefresh();
    }
}
