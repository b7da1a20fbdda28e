// Stand-in for the Aliyun IoT push service (com.aliyun.iot.push.PushManager): records which account
// receives pushes.
package com.aliyun.iot.push;

import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String boundUser;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void bindUser(String user) {
        boundUser = user;
    }

    public synchronized void unbindUser() {
        Log.d("PushManager", "unbind " + boundUser);
        boundUser = null;
    }
}
