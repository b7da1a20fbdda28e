/* Stand-in for the Aliyun IoT SDK's API client: sends each request to the in-memory cloud
 * stand-in (Cloud) and delivers the answer on the main thread (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IoTAPIClientImpl implements IoTAPIClient {
    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public void registerTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    /** The cloud answers at once (so what a request stores is visible to the next one); the
     *  callback runs later on the main thread. */
    @Override
    public void send(final IoTRequest request, final IoTCallback callback) {
        for (Tracker t : trackers) t.onSend(request);
        IoTResponse answer = null;
        RuntimeException error = null;
        try {
            answer = Cloud.answer(request);
        } catch (RuntimeException e) {
            error = e;
        }
        final IoTResponse response = answer;
        final RuntimeException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    for (Tracker t : trackers) t.onFailure(request, failure);
                    if (callback != null) callback.onFailure(request, failure);
                    return;
                }
                for (Tracker t : trackers) t.onResponse(request, response);
                if (callback != null) callback.onResponse(request, response);
                if (response.getCode() == 401) IoTCredentialManageImpl.invalid();
            }
        });
    }
}
