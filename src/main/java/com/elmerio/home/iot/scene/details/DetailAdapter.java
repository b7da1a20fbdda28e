/*
 * Binds each Detail to one details_list_item row, showing its failure reason and detail text.
 * Implementing LoadMoreModule is what gives the fragment getLoadMoreModule for paging, and the row
 * holder carries the Divided marker.
 */
package com.elmerio.home.iot.scene.details;

import android.view.View;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Detail;
import com.elmerio.home.iot.scene.widgets.Divided;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

class DetailAdapter extends BaseQuickAdapter<Detail, DetailAdapter.DividedViewHolder> implements LoadMoreModule {

    class DividedViewHolder extends BaseViewHolder implements Divided {
        DividedViewHolder(View itemView) {
            super(itemView);
        }
    }

    DetailAdapter() {
        super(R.layout.details_list_item);
    }

    @Override
    protected void convert(DividedViewHolder helper, Detail item) {
        helper.setText(R.id.failedReason, item.failedReason);
        helper.setText(R.id.detail, item.detail);
    }
}
