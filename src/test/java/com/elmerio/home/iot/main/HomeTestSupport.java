package com.elmerio.home.iot.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.elmerio.home.iot.main.index.IndexFragment;

import cn.com.cyvolia.zhumeify.AppTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home-tab and device-panel tests: cloud requests, finding shown texts. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Signs a new account in from the start screen, with the stand-in servers fresh for this test. */
    public static Activity signIn(String phone) {
        AppTestSupport.startServers();
        return AppTestSupport.signInToIndex(phone, "abc12345");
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

    /**
     * Binds a device of the product to the account, in the house and room; returns its iotId. The
     * account is added to the device name, which the cloud stand-in keeps unique for all tests.
     */
    public static String device(String homeId, String roomId, String productKey, String deviceName, Object... more) {
        Object[] params = {"homeId", homeId, "roomId", roomId, "productKey", productKey,
                "deviceName", deviceName + "-" + LoginBusiness.getUserInfo().userPhone};
        List<Object> all = new ArrayList<>(Arrays.asList(params));
        all.addAll(Arrays.asList(more));
        return (String) cloud("/awss/enrollee/user/bind", all.toArray());
    }

    /** The home tab of the main screen, after the list-refresh broadcast the bind paths send. */
    public static IndexFragment homeTab(Activity index) {
        LocalBroadcastManager.getInstance(index)
                .sendBroadcast(new Intent("com.elmerio.home.iot.main.index.databroadcast"));
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((FragmentActivity) index).getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                return (IndexFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The content of the popup shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the list row or the clickable view that shows the text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(root));
        }
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
