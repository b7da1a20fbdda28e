/*
 * Contract pairing the transfer-manager list view with its presenter. The View exposes list
 * refresh, per-row redraws, the confirm sheet and the adapter that holds the selection. The
 * Presenter takes load-more, row taps and the confirm or cancel answer from that sheet.
 */
package neat.home.assistant.my.house.config.transfermanager;

import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.HouseMemberList;

public class TransferManagerContract {
    interface View extends BaseActivityView {
        void refreshData(List<HouseMemberList.HouseMember> data);

        void loadMoreData(List<HouseMemberList.HouseMember> data);

        void hideRefresh();

        void hideLoadMore();

        void updateItemClick(int index);

        void updateItemUnClick(int index);

        /**
         * `identityId` is handed back to `confirmTransfer` if the user confirms.
         */
        void showConfirmDialog(String userName, String identityId);

        TransferMangerAdapter getAdapter();
    }

    interface Presenter extends BaseActivityPresenter {
        void loadMoreData();

        /**
         * `checkedIndex` is the row checked before this tap, or -1.
         */
        void onItemClick(int index, HouseMemberList.HouseMember itemData, int checkedIndex);

        void confirmTransfer(String newIdentifyId);

        void clearCheckState();
    }
}
