/*
 * Wraps the IoT SDK callback so that both outcomes run on the main thread through a Handler on the
 * main looper. Subclasses supply onData and may override done to release UI state such as spinners
 * or wait dialogs.
 */
package neat.home.assistant.my.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

/**
 * Brings a cloud answer to the main thread: done() runs first, then onData with the data of a 200
 * answer; any other answer or a failure is toasted.
 */
public abstract class MainCallback implements IoTCallback {
    private final Context context;
    /**
     * The handler is bound to the main looper at construction, so the callback may be created on
     * any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainCallback(Context context) {
        this.context = context;
    }

    protected abstract void onData(String data);

    protected void done() {
    }

    @Override
    public void onFailure(IoTRequest request, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // done runs before the toast, so spinners stop even when the request failed.
                done();
                ExceptionToast.toastNetworkException(context, e);
            }
        });
    }

    @Override
    public void onResponse(IoTRequest request, final IoTResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                done();
                // Only code 200 counts as success; for any other code onData is not called.
                if (response.getCode() == 200) {
                    // Callers parse this text as JSON; a null data object becomes the text "null".
                    onData(String.valueOf(response.getData()));
                } else {
                    LinkToast.makeText(context, response.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
