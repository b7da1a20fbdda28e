/* Stand-in for the Aliyun IoT SDK's credential manager: tells its listener when the cloud
 * answered 401, i.e. a request needed a session and none was signed in (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

public class IoTCredentialManageImpl {
    /** Called on the main thread after a request was refused for want of a session. */
    public interface IoTCredentialListener {
        void onCredentialInvalid();
    }

    private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();
    private static IoTCredentialListener listener;

    public static IoTCredentialManageImpl getInstance(Application application) {
        return INSTANCE;
    }

    public void setIotCredentialListenerList(IoTCredentialListener l) {
        listener = l;
    }

    /** Called by the API client stand-in for each 401 answer. */
    public static void invalid() {
        if (listener != null) listener.onCredentialInvalid();
    }
}
