// Stand-in for the Umeng SDK set-up (com.umeng.commonsdk.UMConfigure): no analytics here, so it does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
