/*
 * Binds Scene items to scene_list_item rows and hands each row's content to
 * SceneItemViewHolder.bind. Drag and load-more support come from the library modules it
 * implements.
 */
package com.elmerio.home.iot.scene.list;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Scene;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class SceneAdapter extends BaseQuickAdapter<Scene, SceneItemViewHolder> implements DraggableModule, LoadMoreModule {

    SceneAdapter() {
        // Passes null as the initial data list, so items are supplied to the adapter afterwards.
        super(R.layout.scene_list_item, null);
        // Each registered id reports taps through the adapter's child-click listener rather than
        // its item-click listener.
        addChildClickViewIds(R.id.circleView);
        addChildClickViewIds(R.id.textView);
        addChildClickViewIds(R.id.content);

    }


    @Override
    protected void convert(SceneItemViewHolder holder, Scene item) {
        holder.bind(item);
    }


}
