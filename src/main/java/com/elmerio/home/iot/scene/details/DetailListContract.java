/*
 * Defines both sides of the failed-details screen: the presenter loads pages by number and exposes
 * its log, scene and time, and the view receives first pages, extra pages, failures and spinner
 * changes.
 */
package com.elmerio.home.iot.scene.details;

import com.elmerio.home.iot.share.BasePresenter;
import com.elmerio.home.iot.share.BaseView;
import com.elmerio.home.iot.scene.data.DetailsResponse;

public interface DetailListContract {

    interface Presenter extends BasePresenter {
        void loadDetails(int pageNo);

        String logId();

        String sceneId();

        long time();
    }

    interface View extends BaseView<Presenter> {

        void initDetails(DetailsResponse detailsResponse);

        void loadMoreDetails(DetailsResponse detailsResponse);

        void loadMoreFailed(String message);

        void refreshFailed(String message);

        void hideRefresh();

        void showRefresh();

    }
}
