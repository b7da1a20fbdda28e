/*
 * Backs a RecyclerView with one mixed list: titleCount CategoryTitle placeholders come first, then
 * addCategory appends DeviceBean products. The row type at each position depends only on whether
 * that item is a CategoryTitle. Each row is bound by passing the item, its position and the
 * current list size to the holder's setData.
 */
package cn.com.cyvolia.zhumeify.network.category;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvolia.zhumeify.network.category.module.CategoryTitle;
import cn.com.cyvolia.zhumeify.network.category.viewholder.CategoryTitleViewHolder;
import cn.com.cyvolia.zhumeify.network.category.viewholder.CategoryViewHolder;
import cn.com.cyvolia.zhumeify.network.category.viewholder.SettableViewHolder;

import com.elmerio.home.iot.deviceadd.R;
import com.elmerio.home.iot.deviceadd.api.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表: title rows first, then one row per product.
 */
class CategoryAdapter extends RecyclerView.Adapter<SettableViewHolder> {
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_PRODUCT = 1;

    /**
     * items holds both kinds as Object. Titles stay ahead of products only because the constructor
     * fills them before any addCategory call.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * @param titleCount how many title rows lead the list
     */
    CategoryAdapter(int titleCount) {
        for (int i = 0; i < titleCount; i++) {
            items.add(new CategoryTitle());
        }
    }

    void addCategory(List<DeviceBean> found) {
        // The old size, read before adding, is the first inserted position. With 1 title and 20
        // products found, rows 1 to 20 are reported as inserted; an empty list reports 0 rows.
        int oldSize = items.size();
        items.addAll(found);
        notifyItemRangeInserted(oldSize, found.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a CategoryTitle, products included, gets the product layout.
        return items.get(position) instanceof CategoryTitle ? VIEW_TYPE_TITLE : VIEW_TYPE_PRODUCT;
    }

    @Override
    public SettableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_TITLE) {
            return new CategoryTitleViewHolder(inflater.inflate(R.layout.deviceadd_category_list_title_item, parent, false));
        }
        return new CategoryViewHolder(inflater.inflate(R.layout.deviceadd_category_list_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SettableViewHolder holder, int position) {
        holder.setData(items.get(position), position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
