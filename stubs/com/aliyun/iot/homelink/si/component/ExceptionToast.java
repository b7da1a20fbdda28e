// Stand-in for the Aliyun IoT UI kit's ExceptionToast (com.aliyun.iot.homelink.si.component): toasts
// a failed request. Callable from any thread: the toast is shown on the main thread.
package com.aliyun.iot.homelink.si.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ExceptionToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastNetworkException(final Context context, Exception e) {
        final String text = e == null || e.getMessage() == null ? "网络异常" : "网络异常：" + e.getMessage();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
