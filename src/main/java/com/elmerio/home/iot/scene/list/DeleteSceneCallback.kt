package com.elmerio.home.iot.scene.list

import com.elmerio.home.iot.scene.data.ResponseCallback

/**
 * Reloads the fragment's list from page 1 when a delete succeeds; failures are ignored.
 */
internal class DeleteSceneCallback(context: SceneListFragment) : ResponseCallback<String> {
    private var context: SceneListFragment? = null

    init {
        this.context = context
    }

    override fun onSuccess(response: String?) {
        context!!.sceneListPresenter!!.loadScenes(1)
    }

    override fun onFail(message: String?) {}
}
