/* Stand-in for the OpenAccount SDK's click listener (the SDK cannot be had here): a click within 500 ms of the last
   one it handled is dropped. */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class NonMultiClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (lastClick == 0 || now - lastClick >= 500) {
            lastClick = now;
            onMonMultiClick(view);
        }
    }

    public abstract void onMonMultiClick(View view);
}
