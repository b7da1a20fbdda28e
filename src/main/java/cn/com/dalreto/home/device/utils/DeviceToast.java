/*
 * Process-wide singleton that keeps one Toast, so a new message replaces the text of the existing
 * toast instead of queueing another one.
 */
package cn.com.dalreto.home.device.utils;

import android.content.Context;
import android.widget.Toast;

public class DeviceToast {

    private Toast mToast;

    private static DeviceToast ourInstance = new DeviceToast();

    public static DeviceToast getInstance() {
        return ourInstance;
    }

    public void showToast(Context context, String msg, int duration) {
        if (mToast == null) {
            // Only the first call's context and duration are kept; later calls change just the
            // text, so their duration argument has no effect.
            mToast = Toast.makeText(context, msg, duration);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

}
