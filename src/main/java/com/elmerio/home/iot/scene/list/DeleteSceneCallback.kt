package com.elmerio.home.iot.scene.list

import com.elmerio.home.iot.scene.data.ResponseCallback

/**
 * Reloads the fragment's list from page 1 when a delete succeeds; failures are ignored.
 */
internal class DeleteSceneCallback(fragment: SceneListFragment) : ResponseCallback<String> {
    private var fragment: SceneListFragment? = null

    init {
        this.fragment = fragment
    }

    override fun onSuccess(response: String?) {
        fragment!!.sceneListPresenter!!.loadScenes(1)
    }

    override fun onFail(message: String?) {}
}
