package cn.com.cyvolia.zhumeify.house.family.widget;

import android.content.Context;

public class SizeUtils {

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
