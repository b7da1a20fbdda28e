/*
 * Holder with an empty setData, so its row shows only its inflated layout.
 */
package cn.com.cyvolia.zhumeify.network.category.viewholder;

import android.view.View;

public class LocalDeviceTitleViewHolder extends SettableViewHolder {

    public LocalDeviceTitleViewHolder(View v ) {
        super(v);
    }

    @Override
    public void setData(Object item,int position,int count) {
    }
}
