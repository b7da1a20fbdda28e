package com.elmerio.home.iot.scene.widgets;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * The home tab's drop-down popup helpers, for callers that hold their activity as a Context.
 */
public class IndexPopWindowUtlis {

    public static PopupWindow getAsDropDownPopWindow(Context context, @LayoutRes int layout, boolean focusable) {
        return com.elmerio.home.iot.utils.IndexPopWindowUtlis.getAsDropDownPopWindow((Activity) context, layout, focusable);
    }

    public static void setBackgroundAlpha(float alpha, Context context) {
        com.elmerio.home.iot.utils.IndexPopWindowUtlis.setBackgroundAlpha(alpha, (Activity) context);
    }
}
