/*
 * Wraps the header row's view with no fields; the adapter binds nothing into it.
 */
package cn.com.cyvolia.zhumeify.network.product.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description : 列表头部
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
