// Stand-in for the Aliyun IoT SDK router's URL handler interface (com.aliyun.iot.aep.component.router).
package com.aliyun.iot.aep.component.router;

import android.content.Context;
import android.os.Bundle;

public interface IUrlHandler {
    void onUrlHandle(Context context, String url, Bundle bundle, boolean forResult, int requestCode);
}
