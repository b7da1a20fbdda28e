package com.elmerio.home.iot.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * Drop-down popups of the home tab and the dimming of the window behind them.
 */
public class IndexPopWindowUtlis {

    /**
     * A wrap-content popup of the layout that closes on a touch outside it.
     */
    public static PopupWindow getAsDropDownPopWindow(Activity activity, @LayoutRes int layout, boolean focusable) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * 1f is fully opaque; the home tab dims to 0.5f while a popup is open.
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
