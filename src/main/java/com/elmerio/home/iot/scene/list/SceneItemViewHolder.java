/*
 * Holds the views of one scene row and fills them from a Scene: the name and description text, an
 * icon loaded through Glide, and the enabled state. The enabled state shows both on the CircleView
 * and as a primary or secondary name colour. The view lookups, the Glide request builder and both
 * colours are resolved once in the constructor, so each bind reuses them.
 */
package com.elmerio.home.iot.scene.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Scene;
import com.elmerio.home.iot.scene.widgets.CircleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

class SceneItemViewHolder extends BaseViewHolder {
    public static final int ON = 1;
    public static final int OFF = 2;
    private final ImageView icon;
    private final RequestBuilder<Drawable> builder;
    private final CircleView circleView;
    private final int textPrimary;
    private final int textSecondary;


    public SceneItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);

        // One request builder serves every load on this row, and its default options give each
        // icon a circular crop.
        builder = Glide.with(itemView.getContext()).applyDefaultRequestOptions(new RequestOptions().circleCrop()).asDrawable();
        circleView = itemView.findViewById(R.id.circleView);
        textPrimary = ContextCompat.getColor(itemView.getContext(), R.color.textColorPrimary);
        textSecondary = ContextCompat.getColor(itemView.getContext(), R.color.textColorSecondary);
    }

    public void bind(Scene item) {

        // A null item returns early, so the row keeps whatever it was last bound to.
        if (item == null) return;
        setText(R.id.name, item.getName());
        setText(R.id.description, item.getDescription());


        builder.load(item.getIcon()).into(icon);


        // Both branches set the state and colour explicitly because rows are recycled. Without the
        // else branch, an enabled scene could inherit a disabled row's secondary colour.
        if (item.isEnable()) {
            circleView.setEnable(true);
            setTextColor(R.id.name, textPrimary);
        } else {
            circleView.setEnable(false);
            setTextColor(R.id.name, textSecondary);
        }


    }


}
