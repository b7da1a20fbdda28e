/*
 * Binds a list of wallpaper items to grid tiles built from the wallpaper_item layout, loading each
 * item's drawable resource id into the tile's image view with Glide.
 */
package cn.com.cyvolia.zhumeify.view.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import neat.home.assistant.my.R;

public class WallpaperAdapter extends BaseQuickAdapter<WallpaperItem, WallpaperAdapter.ViewHolder> {
    public WallpaperAdapter(@Nullable List<WallpaperItem> data) {
        super(R.layout.wallpaper_item, data);
    }

    @Override
    protected void convert(ViewHolder helper, WallpaperItem item) {
        // Glide loads the drawable resource id held by the item into the holder's image view.
        Glide.with(getContext()).load(item.background).into(helper.itemImg);
    }

    public class ViewHolder extends BaseViewHolder {
        public ImageView itemImg;


        public ViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once, when the holder is created, and reused each time
            // convert binds a new item to it.
            itemImg = itemView.findViewById(R.id.imageView);

        }

    }
}
