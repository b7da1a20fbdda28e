// Stand-in for the Aliyun link SDK's ThreadTools (com.aliyun.alink.linksdk.tools).
package com.aliyun.alink.linksdk.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ThreadTools {

    /** The name of the process with this pid; the app's own process name when the system lists none. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
