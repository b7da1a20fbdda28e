package cn.com.cyvolia.zhumeify.network.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvolia.zhumeify.network.module.Product;
import cn.com.cyvolia.zhumeify.network.product.viewholder.HeaderViewHolder;
import cn.com.cyvolia.zhumeify.network.product.viewholder.ProductViewHolder;

import com.elmerio.home.iot.deviceadd.R;

import java.util.LinkedList;
import java.util.List;

/**
 * description : 列表适配器
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 is always the header, so every product sits one slot after its index in data.
     */
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_PRODUCT = 1;

    /**
     * Holds products only. The header has no entry here, so adapter position p reads data index p
     * - 1.
     */
    private List<Product> data = new LinkedList<>();

    ProductListAdapter(){

    }

    /**
     * Appends to the end. oldSize counts the header, so it equals the adapter position of the
     * first new row. For example, 3 products give a count of 4, so the first new row is at
     * position 4 and data index 3. Every added row is notified.
     */
    void addCategory(List<Product> found) {
        int oldSize = getItemCount();
        this.data.addAll(found);
        notifyItemRangeInserted(oldSize, found.size());
    }

    /**
     * One extra slot for the header, so an empty list still reports 1 item.
     */
    @Override
    public int getItemCount() {
        // 添加一个头位
        return data.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(parent == null){
            return null;
        }

        Context context = parent.getContext();
        // Every view type other than the header gets a product row.
        if(viewType == VIEW_TYPE_HEAD){
            View view = LayoutInflater.from(context).inflate(R.layout.deviceadd_product_list_header_recycle_item, parent, false);
            return new HeaderViewHolder(view);
        }


        View view = LayoutInflater.from(context).inflate(R.layout.deviceadd_product_list_product_recycle_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The header row binds no data.
        if(getItemViewType(position) == VIEW_TYPE_HEAD){
            // 头部
            return;
        }

        Product product = data.get(position-1);
        // The total includes the header, so the last product row is at position count - 1.
        int count = getItemCount();
        if(holder instanceof ProductViewHolder){
            ((ProductViewHolder)holder).setProduct(product, position,count);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, even when data is empty.
        if(position == 0){
            return VIEW_TYPE_HEAD;
        }

        return VIEW_TYPE_PRODUCT;
    }

}
