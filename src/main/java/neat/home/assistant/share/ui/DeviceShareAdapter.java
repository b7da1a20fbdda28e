/*
 * Binds devices to list rows. Each row shows the nickname if there is one, or else the product
 * name, and Glide loads the category image into the row icon. The constructor builds one request
 * builder, and every row reuses it.
 */
package neat.home.assistant.share.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import neat.home.assistant.page.R;
import neat.home.assistant.share.data.DeviceResponse;

public class DeviceShareAdapter extends BaseQuickAdapter<DeviceResponse.Device, BaseViewHolder>
    implements LoadMoreModule {

  /**
   * Built once per adapter, so every bind shares the same placeholder and scaling options.
   */
  private final RequestBuilder<Drawable> builder;

  DeviceShareAdapter(@Nullable List<DeviceResponse.Device> data, Context context) {
    super(R.layout.list_item_device, data);
    // The placeholder covers both a failed load and a null image model. centerInside scales the
    // image down without cropping.
    RequestOptions deviceOption =
        new RequestOptions()
            .error(R.drawable.device_placeholder)
            .fallback(R.drawable.device_placeholder)
            .centerInside();
    builder = Glide.with(context).asDrawable().apply(deviceOption);
  }

  @Override
  protected void convert(BaseViewHolder helper, DeviceResponse.Device item) {
    // 设置设备名称
    if (item.nickName != null) {
      helper.setText(R.id.name, item.nickName);
    } else {
      helper.setText(R.id.name, item.productName);
    }

    builder.load(item.categoryImage).into((ImageView) helper.getView(R.id.icon));
  }
}
