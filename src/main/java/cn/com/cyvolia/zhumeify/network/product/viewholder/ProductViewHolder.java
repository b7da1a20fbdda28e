/*
 * Binds one product row. The constructor looks up the title text and the divider once. setProduct
 * then fills in the title and makes the whole row open the connect-config route for that product's
 * key. It hides the divider when the row is the last one.
 */
package cn.com.cyvolia.zhumeify.network.product.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvolia.zhumeify.network.module.Product;

import com.elmerio.home.iot.deviceadd.R;
import com.aliyun.iot.aep.component.router.Router;

/**
 * description : 列表项（产品列表项）
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private View action;
    private View divideLine;

    public ProductViewHolder(View itemView) {
        super(itemView);
        // The whole row view is the click target, not a child view.
        this.action = itemView;
        this.title = itemView.findViewById(R.id.deviceadd_product_list_product_title_tv);
        this.divideLine = itemView.findViewById(R.id.deviceadd_product_list_divide_line);
    }

    /**
     * 设置产品
     *
     * @param product 产品
     */
    public void setProduct(Product product, int position, int count) {
        // The key is read into a local that the listener captures, so a click sends the key of the
        // product bound at that time.
        String pk = product.productKey;
        this.title.setText(product.name);
        this.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productKey", pk);
                // The row's context must be an Activity for this cast, because the route is opened
                // for a result with request code 1092 and the product-key bundle.
                Activity activity = (Activity) v.getContext();
                Router.getInstance().toUrlForResult(activity, "link://router/connectConfig", 1092, bundle);

            }
        });
        // count includes the header, so this matches the last product only. For example, 3
        // products give a count of 4 and a last position of 3.
        if(position == count-1){
            divideLine.setVisibility(View.GONE);
        }
    }



}
