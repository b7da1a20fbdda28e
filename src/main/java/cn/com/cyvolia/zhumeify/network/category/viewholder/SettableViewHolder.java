/*
 * Base holder that an adapter binds through setData(item, position, count). Its package-private
 * constructor limits subclasses to this package.
 */
package cn.com.cyvolia.zhumeify.network.category.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SettableViewHolder extends RecyclerView.ViewHolder {
    SettableViewHolder(View v ) {
        super(v);
    }

    public abstract void setData(Object item,int position,int count);
}
