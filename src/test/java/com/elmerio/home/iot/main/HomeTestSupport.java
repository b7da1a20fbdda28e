package com.elmerio.home.iot.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Shared steps of the home-tab and device-panel tests: cloud requests, finding shown texts. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Sends one request (path, then name/value pairs) to the cloud stand-in; returns its data. */
    public static Object cloud(String path, Object... params) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setPath(path)
                .setApiVersion("1.0.0").setParams(map).build();
        IoTResponse[] answer = new IoTResponse[1];
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                answer[0] = ioTResponse;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(answer[0].getLocalizedMsg(), 200, answer[0].getCode());
        return answer[0].getData();
    }

    /** Binds a device of the product to the account, in the house and room; returns its iotId. */
    public static String device(String homeId, String roomId, String productKey, String deviceName) {
        return (String) cloud("/awss/enrollee/user/bind", "homeId", homeId, "roomId", roomId,
                "productKey", productKey, "deviceName", deviceName);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
