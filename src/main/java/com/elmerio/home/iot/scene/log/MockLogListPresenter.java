/*
 * Presenter that issues no requests. start and updateTimestamp only call loadLogs(1), which shows
 * the refresh spinner and never hides it, and later pages do nothing. It still attaches itself to
 * the view and returns the group id it was given.
 */
package com.elmerio.home.iot.scene.log;

class MockLogListPresenter implements LogListContract.Presenter {
    private final LogListContract.View logListView;
    private String groupId;

    MockLogListPresenter(LogListContract.View logListView,String groupId) {
        this.groupId = groupId;
        this.logListView = logListView;
        this.logListView.setPresenter(this);
    }

    @Override
    public void start() {
        loadLogs(1);
    }

    @Override
    public void loadLogs(int page) {
        if (page == 1) {
            logListView.showRefresh();
        }
    }

    @Override
    public void updateTimestamp(long timestamp) {
        loadLogs(1);
    }

    @Override
    public String groupId() {
        return groupId;
    }
}
