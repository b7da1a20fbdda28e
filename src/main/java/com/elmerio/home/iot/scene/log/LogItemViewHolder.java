/*
 * Renders one scene log row. The constructor resolves the colors, the arrow drawable and a
 * circle-cropping image request once per holder. bind reuses them to show a failed or succeeded
 * result, the time, the scene name and the scene icon.
 */
package com.elmerio.home.iot.scene.log;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Log;
import com.elmerio.home.iot.scene.widgets.Divided;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

class LogItemViewHolder extends BaseViewHolder implements Divided {

    private final TextView result;
    private final TextView time;
    private final Drawable entryDrawable;
    private final int textError;
    private final int textSecondary;
    private final ImageView icon;
    private final RequestBuilder<Drawable> builder;

    LogItemViewHolder(View view) {
        super(view);
        textError = ContextCompat.getColor(view.getContext(), R.color.themeRed);
        textSecondary = ContextCompat.getColor(view.getContext(), R.color.textColorSecondary);
        // Built once per holder, so each bind only swaps the load source; circleCrop makes every
        // icon round.
        builder = Glide.with(view).asDrawable().apply(new RequestOptions().circleCrop());
        result = view.findViewById(R.id.result);
        time = view.findViewById(R.id.time);
        entryDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_next);
        icon = view.findViewById(R.id.icon);
    }

    void bind(Log log) {
        // A result of 0 means failure: red text and a trailing arrow on the time line, matching
        // the fragment, which opens details only for such rows. Any other value clears the arrow,
        // which matters because holders are recycled and may still carry it from a failed row.
        if (log.result == 0) {
            result.setText(R.string.log_result_failed);
            result.setTextColor(textError);
            time.setCompoundDrawablesWithIntrinsicBounds(null, null, entryDrawable, null);
        } else {
            result.setText(R.string.log_result_succeed);
            result.setTextColor(textSecondary);
            time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        time.setText(log.getTime());
        setText(R.id.sceneName, log.sceneName);
        // Glide ties the request to this ImageView, so loading into a recycled holder replaces any
        // earlier icon request.
        builder.load(log.icon).into(icon);
    }

}
