/*
 * Binds AlarmItem objects to alarm_item_view rows through the BaseQuickAdapter library, with
 * load-more support from LoadMoreModule, and paints a checked item's title, info and divider red.
 */
package cn.com.dalreto.home.device.adapter;

import android.graphics.Color;

import cn.com.dalreto.home.device.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AlarmAdapter extends BaseQuickAdapter<AlarmItem, BaseViewHolder> implements LoadMoreModule {

    public AlarmAdapter(List<AlarmItem> listData) {
        super(R.layout.alarm_item_view, listData);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlarmItem item) {
        holder.setText(R.id.text_title,item.alarmTitle);
        holder.setText(R.id.text_info,item.alarmInfo);
        // Both branches set all three colors because row views are reused; otherwise an unchecked
        // row could keep red from a checked one.
        if(item.isCheck){
            holder.setTextColor(R.id.text_title, Color.RED);
            holder.setTextColor(R.id.text_info, Color.RED);
            holder.setBackgroundColor(R.id.text_line, Color.RED);
        }else{
            holder.setTextColor(R.id.text_title, Color.BLACK);
            holder.setTextColor(R.id.text_info, Color.BLACK);
            holder.setBackgroundColor(R.id.text_line, Color.BLACK);
        }
    }
}
