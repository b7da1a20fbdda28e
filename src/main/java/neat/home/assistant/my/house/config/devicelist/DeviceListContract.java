/*
 * Declares the presenter and view interfaces for the device list screen: the presenter handles
 * device replacement and paging, while the view shows refresh state, replaces or adds device rows,
 * sets the floating room headers, and reports its row count and the last row's room id.
 */
package neat.home.assistant.my.house.config.devicelist;

import android.util.SparseArray;

import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.Device;

public class DeviceListContract {
    interface Presenter extends BaseActivityPresenter {
        void toReplace(Device data);
        void loadMoreData();
    }

    interface View extends BaseActivityView {
        void showRefresh();

        void hideRefresh();

        void hideLoadMore();

        void refreshDevices(List<Device> list);
        void loadMoreDevices(List<Device> list);

        void updateFloatingView(SparseArray<String> data);

        int getDataSize();

        String getPreItemRoomId();
    }
}
