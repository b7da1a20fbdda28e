// Stand-in for the Aliyun IoT UI kit's LinkToast (com.aliyun.iot.link.ui.component): a plain Toast.
package com.aliyun.iot.link.ui.component;

import android.content.Context;
import android.widget.Toast;

public class LinkToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
