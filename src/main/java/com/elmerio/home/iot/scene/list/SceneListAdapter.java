/*
 * Shows scenes as checkbox rows and tracks selection in a map keyed by scene id. getCheckMap hands
 * that map to the screen, which toggles entries and later reads the chosen ids. convert checks a
 * row only when its id has an entry.
 */
package com.elmerio.home.iot.scene.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Scene;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneListAdapter extends BaseQuickAdapter<Scene, SceneListAdapter.ViewHolder> implements LoadMoreModule {
    /**
     * The presence of a key marks a scene as selected; the Boolean values are never read. Callers
     * receive this same map object and change it directly.
     */
    private Map<String,Boolean> mCheckMap = new HashMap<>();

    public SceneListAdapter(List list) {
        super(R.layout.select_list_item, list);

    }

    public Map<String, Boolean> getCheckMap() {
        return mCheckMap;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Scene scene) {
        viewHolder.setText(R.id.text_info, scene.getName());
        // Checked and unchecked are both set because a recycled row would otherwise keep the
        // previous scene's checkbox state.
        if(mCheckMap.get(scene.getId()) != null){

            viewHolder.setChecked(true);
        }else{
            viewHolder.setChecked(false);

        }
    }

    public class ViewHolder extends BaseViewHolder {

        AppCompatCheckBox appCompatCheckBox;

        public ViewHolder(View view) {
            super(view);

            appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.radio_button);
        }

        public void setChecked(boolean checked) {
            appCompatCheckBox.setChecked(checked);
        }

    }


}
