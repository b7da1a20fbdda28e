package cn.com.cyvolia.zhumeify.house;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.elmerio.home.iot.main.HomeTestSupport;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.client.NativeRouterHelper;
import cn.com.cyvolia.zhumeify.client.page.scan.ScanCamera;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the house and device-adding tests. */
public final class HouseTestSupport {
    private static int users, devices;

    private HouseTestSupport() {
    }

    /** A new account signed in from the app's start; the main screen. */
    public static Activity home() {
        AppTestSupport.startServers();
        return AppTestSupport.signInToIndex("15973" + (100000 + users++), "abc12345");
    }

    /** For the rule tests: a new account's session and the app's routes, without the sign-in screens; a blank screen to route from. */
    public static Activity signedIn() {
        AppTestSupport.startServers();
        LoginBusiness.startSession("15974" + (100000 + users++));
        NativeRouterHelper.getInstance().init();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Routes to the url as the app does, and returns the screen it opens. */
    public static <T extends Activity> T open(Activity from, String url, Bundle extras) {
        Router.getInstance().toUrl(from, url, extras);
        return AppTestSupport.startedActivity(from);
    }

    public static Bundle extras(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) b.putString(keyValues[i], keyValues[i + 1]);
        return b;
    }

    /** Calls the cloud as the signed-in user; the reply's data as text. */
    public static String cloud(String path, Object... keyValues) {
        return String.valueOf(HomeTestSupport.cloud(path, keyValues));
    }

    /** Binds a new device of the product into the home; its iotId. */
    public static String bind(String homeId, String productKey) {
        return cloud("/awss/token/user/bind", "productKey", productKey, "deviceName", "DN" + devices++, "homeId", homeId, "token", "token");
    }

    /** What the phone's camera sees: a QR code of the text. */
    public static void cameraSees(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            int[] pixels = new int[200 * 200];
            for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
            ScanCamera.show(pixels, 200, 200);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text the screen shows. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the list row showing the text. */
    public static void tapRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no row " + text + " in " + texts(a));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The dialog on screen. */
    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the text (null: none) into the dialog on screen and confirms it. */
    public static void answer(String text) {
        if (text != null) dialog().getInputEditText().setText(text);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void result(Activity caller, Activity started) {
        ShadowLooper.idleMainLooper();
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
