/*
 * Holder that binds nothing: setData is empty, so the row keeps its inflated layout.
 */
package cn.com.cyvolia.zhumeify.network.category.viewholder;

import android.view.View;

public class CategoryTitleViewHolder extends SettableViewHolder {

    public CategoryTitleViewHolder(View v ) {
        super(v);
    }

    @Override
    public void setData(Object item,int position,int count) {
    }
}
