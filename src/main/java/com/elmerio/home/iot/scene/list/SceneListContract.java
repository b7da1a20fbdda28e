/*
 * Defines both sides of the scene list screen. The View receives first-page and further-page
 * results, refresh and error states, role changes and scene firing outcomes. The Presenter loads
 * pages, reorders and fires scenes, and exposes the current house and role, with each request
 * answered through the matching View callbacks.
 */
package com.elmerio.home.iot.scene.list;

import com.elmerio.home.iot.share.BasePresenter;
import com.elmerio.home.iot.share.BaseView;
import com.elmerio.home.iot.scene.data.ScenesResponse;

public interface SceneListContract {
    interface View extends BaseView<SceneListContract.Presenter> {

        void initScenes(ScenesResponse scenes);

        void loadMoreScenes(ScenesResponse scenes);

        void showRefresh();

        void hideRefresh();

        void showBackdrop(String url);

        void refreshFailed(String reason);

        void loadMoreFailed(String reason);

        void reorderSucceed();

        void reorderFailed(String reason);

        void loadHouseFailed(String reason);

        void updateRole(int role);

        void onFireSucceed(String sceneId);

        void onFireFailed(String sceneId,String reason);

    }


    interface Presenter extends BasePresenter {

        /**
         * In SceneListPresenter, page 1 is handled as a refresh and any higher page as an append.
         */
        void loadScenes(int pageNo);

        void reorder(String from, int to);

        void switchHouse(String name, int role);

        void fire(String sceneId);

        String groupId();

        void loadDefaultHouse();

        void requestBackdropUrl();

        int role();
    }
}
