/*
 * Drives the scene list view. start shows an empty backdrop, pushes the stored role and loads page
 * 1. Pages come from SceneAPI, twenty at a time, for the house id read from shared preferences,
 * and the page number decides whether they go to initScenes or loadMoreScenes. reorder and fire
 * reuse the house id kept from the latest loadScenes call, so they rely on a load having run
 * first.
 */
package com.elmerio.home.iot.scene.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elmerio.home.iot.scene.api.SceneAPI;
import com.elmerio.home.iot.scene.data.BaseResponse;
import com.elmerio.home.iot.scene.data.ResponseCallback;
import com.elmerio.home.iot.scene.data.ScenesResponse;
import com.elmerio.home.iot.utils.SharedPreferencesUtils;

public class SceneListPresenter implements SceneListContract.Presenter {

    public static final String TAG = "SceneListPresenter";
    private static final int PAGE_SIZE = 20;
    private final SceneAPI sceneRepository;
    private final SceneListContract.View sceneListView;
    private String houseId = "";
    private Context context;
    private int role;

    public SceneListPresenter(Context context, @NonNull SceneAPI repository, @NonNull SceneListContract.View view) {

        this.context = context;
        this.sceneListView = view;
        sceneRepository = repository;
        // Registers itself with the view during construction, so the view already holds its
        // presenter before start runs.
        sceneListView.setPresenter(this);
    }

    @Override
    public void start() {
        requestBackdropUrl();
        sceneListView.updateRole(role);
        loadScenes(1);
    }

    @Override
    public void requestBackdropUrl() {
        sceneListView.showBackdrop("");

    }



    @Override
    public void loadScenes(final int pageNo) {

        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getIndexSharedPreferencesUtils(context);
        // The id is reread on every call, so a house change stored in preferences is picked up. If
        // it is missing, houseId becomes null and the method returns without any view callback.
        houseId = sharedPreferencesUtils.getString("houseId");
        if (houseId == null) {
            return;
        }
        // Only the first page shows the refresh indicator; later pages count as load-more
        // requests.
        if (1 == pageNo) {
            sceneListView.showRefresh();
        }
        sceneRepository.livingSceneQuery(pageNo, PAGE_SIZE, houseId, "1", new ResponseCallback<ScenesResponse>() {
            @Override
            public void onFail(String reason) {

                if (1 == pageNo) {
                    sceneListView.refreshFailed(reason);
                } else {
                    sceneListView.loadMoreFailed(reason);
                }
            }

            @Override
            public void onSuccess(ScenesResponse data) {
                // The pageNo captured at call time selects the callback. For example, pageNo 1
                // hides the refresh and replaces the list through initScenes, while pageNo 3
                // appends through loadMoreScenes.
                if (1 == pageNo) {
                    sceneListView.hideRefresh();
                    sceneListView.initScenes(data);
                } else {
                    sceneListView.loadMoreScenes(data);
                }
            }
        });
    }

    @Override
    public void reorder(String sceneId, int position) {

        // Sends the houseId from the latest loadScenes call, and passes the position through
        // unchanged as the target index.
        sceneRepository.reorderScenes(houseId, sceneId, position, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFail(String reason) {
                sceneListView.reorderFailed(reason);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                sceneListView.reorderSucceed();
            }
        });
    }

    @Override
    public void switchHouse(String groupId, int role) {
        setGroupId(groupId);
        setRole(role);
    }

    private void setRole(int role) {
        this.role = role;
        if (sceneListView != null) {
            sceneListView.updateRole(role);
        }
    }

    private void setGroupId(final String groupId) {
    }

    @Override
    public void fire(final String sceneId) {

        sceneRepository.fireScene(sceneId, houseId, new ResponseCallback<String>() {
            @Override
            public void onFail(String reason) {
                sceneListView.onFireFailed(sceneId, reason);
            }

            @Override
            public void onSuccess(String data) {
                sceneListView.onFireSucceed(sceneId);
            }
        });

    }

    /**
     * Returns the house id. It is empty before the first loadScenes call and null if preferences
     * held no id.
     */
    @Override
    public String groupId() {

        return houseId;
    }

    @Override
    public void loadDefaultHouse() {


    }

    @Override
    public int role() {
        return role;
    }


}
