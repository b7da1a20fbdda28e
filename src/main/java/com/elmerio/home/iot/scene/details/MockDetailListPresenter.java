/*
 * Implements the presenter without any data source: page 1 only shows the refresh spinner, other
 * pages do nothing, and the accessors return null or 0. Like the real presenter, it registers
 * itself with the view.
 */
package com.elmerio.home.iot.scene.details;

class MockDetailListPresenter implements DetailListContract.Presenter {

    private final DetailListContract.View detailListView;

    MockDetailListPresenter(DetailListContract.View detailListView) {
        this.detailListView = detailListView;

        this.detailListView.setPresenter(this);
    }

    @Override
    public void start() {
        loadDetails(1);
    }

    @Override
    public void loadDetails(int pageNo) {
        if (pageNo == 1) {
            detailListView.showRefresh();
        }
    }

    @Override
    public String logId() {
        return null;
    }

    @Override
    public String sceneId() {
        return null;
    }

    @Override
    public long time() {
        return 0;
    }
}
