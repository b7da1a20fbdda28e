/*
 * Defines the view and presenter pair for the log list: page 1 results reach the view through
 * hideRefresh and initLogs or through refreshFailed, and later pages through loadMoreLogs or
 * loadMoreFailed.
 */
package com.elmerio.home.iot.scene.log;

import com.elmerio.home.iot.share.BasePresenter;
import com.elmerio.home.iot.share.BaseView;
import com.elmerio.home.iot.scene.data.LogsResponse;

public interface LogListContract {
    interface View extends BaseView<Presenter> {
        void initLogs(LogsResponse logsResponse);

        void loadMoreLogs(LogsResponse logsResponse);

        void loadMoreFailed(String message);

        void refreshFailed(String message);

        void hideRefresh();

        void showRefresh();

    }

    interface Presenter extends BasePresenter {
        void loadLogs(int pageNo);

        void updateTimestamp(long timestamp);

        String groupId();
    }
}
