/*
 * Binds each Log to a row from the log list item layout by delegating to LogItemViewHolder.bind;
 * implementing LoadMoreModule gives the adapter its load-more footer.
 */
package com.elmerio.home.iot.scene.log;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Log;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

class LogAdapter extends BaseQuickAdapter<Log, LogItemViewHolder> implements LoadMoreModule {
    LogAdapter() {
        super(R.layout.log_list_item);
    }

    @Override
    protected void convert(LogItemViewHolder holder, Log log) {
        holder.bind(log);
    }
}
