/*
 * Fetches scene logs from SceneAPI ten at a time, anchored to a timestamp, and hands each result
 * to the view. Page 1 drives the refresh indicator and initLogs, and other pages drive
 * loadMoreLogs. The timestamp is fixed at construction and replaced only by updateTimestamp, which
 * also reloads page 1.
 */
package com.elmerio.home.iot.scene.log;

import androidx.annotation.NonNull;

import com.elmerio.home.iot.scene.api.SceneAPI;
import com.elmerio.home.iot.scene.data.LogsResponse;
import com.elmerio.home.iot.scene.data.ResponseCallback;

public class LogListPresenter implements LogListContract.Presenter {
    private static final int PAGE_SIZE = 10;

    private final LogListContract.View logListView;
    private final SceneAPI sceneRepository;
    /**
     * Sent with every page request. It changes only in updateTimestamp, so pages fetched between
     * refreshes share one value.
     */
    private long nowTime;
    private String groupId = "0";

    LogListPresenter(@NonNull SceneAPI sceneRepository,
                     @NonNull LogListContract.View logListView,@NonNull String groupId, long nowTime) {
        this.groupId = groupId;
        this.nowTime = nowTime;
        this.logListView = logListView;
        this.sceneRepository = sceneRepository;
        this.logListView.setPresenter(this);
    }

    @Override
    public void start() {
        loadLogs(1);
    }


    @Override
    public void loadLogs(final int pageNo) {
        // Only page 1 shows the pull-to-refresh spinner; later pages use the adapter's load-more
        // footer.
        if (pageNo == 1) {
            logListView.showRefresh();
        }
        sceneRepository.requestLogs(pageNo, PAGE_SIZE, nowTime, new ResponseCallback<LogsResponse>() {
            @Override
            public void onFail(String message) {
                if (1 == pageNo)
                    logListView.refreshFailed(message);
                else
                    logListView.loadMoreFailed(message);
            }

            @Override
            public void onSuccess(LogsResponse logsResponse) {
                if (1 == pageNo) {
                    logListView.hideRefresh();
                    logListView.initLogs(logsResponse);
                } else {
                    logListView.loadMoreLogs(logsResponse);
                }
            }
        });
    }

    @Override
    public void updateTimestamp(long timestamp) {
        this.nowTime = timestamp;
        loadLogs(1);
    }

    @Override
    public String groupId() {
        return groupId;
    }
}
