/*
 * Binds SelectItem entries to rows that show the item's text and a check box, and keeps a single
 * selected row in mposition.
 */
package cn.com.dalreto.home.device.act

import android.annotation.SuppressLint
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox

import cn.com.dalreto.home.device.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectAdapter(data: MutableList<SelectItem>) : BaseQuickAdapter<SelectItem, SelectAdapter.ViewHolder>(R.layout.select_list_item, data), LoadMoreModule {

    /**
     * Position of the row drawn as checked, where -1 means none. Each assignment redraws every
     * row.
     */
    @SuppressLint("NotifyDataSetChanged")
    var mposition=-1
        set(value) {
            field = value
            Log.d("测试","------> Position Mposition $value")
            notifyDataSetChanged()
        }

    /**
     * Taps on either the rl view or the radio button reach the listener registered with
     * setOnItemChildClickListener.
     */
    init {
        addChildClickViewIds(R.id.rl)
        addChildClickViewIds(R.id.radio_button)
    }
    override fun convert(holder: ViewHolder, item: SelectItem) {
        holder.setText(R.id.text_info,item.itemInfo)
        holder.setChecked(item.isCheck)
        // Overrides the isCheck value set just above, so the check box follows mposition alone.
        if (holder.layoutPosition == mposition) {
            holder.setChecked(true)
        }else{
            holder.setChecked(false)
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view){
        var appCompatCheckBox: AppCompatCheckBox =view.findViewById(R.id.radio_button)
        fun setChecked(item:Boolean){
            appCompatCheckBox.isChecked=item
        }
    }
}
