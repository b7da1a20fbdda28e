/*
 * Binds device entries to list_item_device rows, showing a name and a category image. One Glide
 * request builder is set up in the constructor with placeholder and scaling options. It is reused
 * for every row, so each bind only supplies the image URL and the target view.
 */
package com.elmerio.home.iot.share.view;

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

public class DeviceShareAdapter extends BaseQuickAdapter<DeviceResponse.Device, BaseViewHolder> implements LoadMoreModule {

    private final RequestBuilder<Drawable> builder;

    DeviceShareAdapter(@Nullable List<DeviceResponse.Device> data, Context context) {
        super(R.layout.list_item_device, data);
        // The placeholder covers both a failed load (error) and a null image URL (fallback), and
        // images are scaled with centerInside.
        builder = Glide.with(context).asDrawable().apply(new RequestOptions().error(R.drawable.device_placeholder).fallback(R.drawable.device_placeholder).centerInside());
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceResponse.Device item) {
        // Only a null nickName falls back to productName, so an empty nickname is shown as an
        // empty name.
        if (item.nickName != null) helper.setText(R.id.name, item.nickName);
        else helper.setText(R.id.name, item.productName);
        // Loading into the row's ImageView lets Glide replace any earlier request on a recycled
        // view.
        builder.load(item.categoryImage).into((ImageView) helper.getView(R.id.icon));
    }
}
