/*
 * Fetches pages of failed details for one log and scene from SceneAPI and hands them to the view.
 * Page 1 counts as a refresh: it shows the spinner, and its success or failure goes to the refresh
 * methods, while any other page goes to the load-more methods. The constructor registers the
 * presenter with the view, so building it wires the screen.
 */
package com.elmerio.home.iot.scene.details;

import androidx.annotation.NonNull;

import com.elmerio.home.iot.scene.api.SceneAPI;
import com.elmerio.home.iot.scene.data.DetailsResponse;
import com.elmerio.home.iot.scene.data.ResponseCallback;

public class DetailListPresenter implements DetailListContract.Presenter {

    private static final int PAGE_SIZE = 10; // 期待的列表项的数量

    private final String groupId;

    private final String logId; // 日志ID

    private final String sceneId; // 场景ID

    private final long time;

    @NonNull
    private final SceneAPI sceneRepository;

    @NonNull
    private final DetailListContract.View detailListView;

    DetailListPresenter(@NonNull String logId, @NonNull String sceneId, long time,
        @NonNull SceneAPI sceneRepository, @NonNull DetailListContract.View detailListView) {
        // Every request sends the fixed group "0"; no group value is taken from the constructor
        // arguments.
        this.groupId = "0";

        this.logId = logId;
        this.sceneId = sceneId;
        this.time = time;

        this.sceneRepository = sceneRepository;
        this.detailListView = detailListView;
        this.detailListView.setPresenter(this);
    }

    @Override
    public void start() {
        loadDetails(1);
    }

    @Override
    public void loadDetails(final int pageNo) {
        if (pageNo == 1) {
            detailListView.showRefresh();
        }

        // pageNo is final so the callback can pick the refresh or load-more path for the page that
        // was requested.
        sceneRepository.requestFailedLogs(groupId, logId, sceneId, pageNo, PAGE_SIZE, time, new ResponseCallback<DetailsResponse>() {
            @Override
            public void onFail(String message) {
                if (1 == pageNo) {
                    detailListView.refreshFailed(message);
                } else {
                    detailListView.loadMoreFailed(message);
                }
            }

            @Override
            public void onSuccess(DetailsResponse detailsResponse) {
                // On page 1 the spinner shown above is hidden before the list is replaced; on
                // failure, refreshFailed hides it instead.
                if (1 == pageNo) {
                    detailListView.hideRefresh();
                    detailListView.initDetails(detailsResponse);
                } else {
                    detailListView.loadMoreDetails(detailsResponse);
                }
            }
        });
    }

    @Override
    public String logId() {
        return logId;
    }

    @Override
    public String sceneId() {
        return sceneId;
    }

    @Override
    public long time() {
        return time;
    }
}
