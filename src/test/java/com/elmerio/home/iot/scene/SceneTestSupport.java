package com.elmerio.home.iot.scene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.elmerio.home.iot.main.HomeTestSupport;
import com.elmerio.home.iot.scene.list.SceneListFragment;
import com.google.android.material.tabs.TabLayout;
import com.aliyun.iot.aep.component.router.Router;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.client.page.scan.ScanCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the scene and share tests: the scene tab, its house, scenes made in the editor. */
public final class SceneTestSupport {
    private SceneTestSupport() {
    }

    /** Selects the main screen's scene tab and returns it showing the house of that name. */
    public static SceneListFragment sceneTab(Activity index, String house) {
        ((TabLayout) index.findViewById(cn.com.cyvolia.zhumeify.R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        SceneListFragment tab = null;
        for (Fragment f : ((FragmentActivity) index).getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneListFragment) tab = (SceneListFragment) f;
        }
        tab.requireView().findViewById(R.id.page_index_titlebtn).performClick();
        ShadowLooper.idleMainLooper();
        HomeTestSupport.tap(tab.getListPopWindow().findViewById(R.id.md_content), house);
        return tab;
    }

    /** Taps + on the scene tab, names the scene in the scene editor, ticks the devices, saves, and returns to the tab. */
    public static void addScene(Activity index, SceneListFragment tab, String name, String... devices) {
        tab.requireView().findViewById(R.id.add).performClick();
        save(index, name, devices);
    }

    /** Saves the scene editor the main screen opened under the name, with the devices shown so ticked, then comes back
     *  to the main screen. */
    public static void save(Activity index, String name, String... devices) {
        Activity editor = AppTestSupport.startedActivity(index);
        ((EditText) editor.findViewById(cn.com.cyvolia.zhumeify.R.id.stub_page_name)).setText(name);
        android.view.ViewGroup list = editor.findViewById(cn.com.cyvolia.zhumeify.R.id.stub_page_devices);
        if (devices.length > 0) AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        for (String device : devices) HomeTestSupport.tap(list, device);
        editor.findViewById(cn.com.cyvolia.zhumeify.R.id.stub_page_action).performClick();
        AppTestSupport.waitUntil(editor::isFinishing);
        backTo(index);
    }

    /** Pauses and resumes the activity, as coming back to it from a screen it opened. */
    public static void backTo(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity, "performPause");
        ReflectionHelpers.callInstanceMethod(activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the list under the layout down: the layout's refresh listener runs, as at the end of the gesture. */
    public static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        ShadowLooper.idleMainLooper();
    }

    /** The scene names the tab's list shows, top down. */
    public static List<String> names(SceneListFragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycleView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** Taps the view of the row that shows the scene. */
    public static void tapInRow(SceneListFragment tab, String scene, int viewId) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycleView);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && scene.contentEquals(name.getText())) {
                list.getChildAt(i).findViewById(viewId).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(scene + " not in " + names(tab));
    }

    /** Runs the requests as another account (someone else's phone), then the signed-in account goes on. */
    public static <T> T as(String account, Supplier<T> requests) {
        UserInfo me = LoginBusiness.getUserInfo();
        LoginBusiness.startSession(account);
        try {
            return requests.get();
        } finally {
            ReflectionHelpers.setStaticField(LoginBusiness.class, "userInfo", me);
        }
    }

    /** Opens the home tab's "more" menu and taps the entry. */
    public static void moreMenu(Activity index, int entry) {
        HomeTestSupport.homeTab(index);
        index.findViewById(cn.com.cyvolia.zhumeify.R.id.page_index_open_more_btn).performClick();
        HomeTestSupport.popup().findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the right button of the screen's top bar. */
    public static void topBarRight(Activity screen) {
        screen.findViewById(cn.com.cyvolia.zhumeify.R.id.topbar).findViewWithTag("right").performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The settings screen of the device the home tab shows under the name: its panel, then the panel's settings. */
    public static Activity deviceSettings(Activity index, String device) {
        HomeTestSupport.tap(HomeTestSupport.homeTab(index).requireView(), device);
        Activity panel = AppTestSupport.startedActivity(index);
        panel.findViewById(cn.com.cyvolia.zhumeify.R.id.device_info_topbar).findViewWithTag("right").performClick();
        return AppTestSupport.startedActivity(panel);
    }

    /** The text the app's scan screen reads from the QR code the share screen shows, handed to its camera once shown. */
    public static String qrText(Activity share) {
        AppTestSupport.waitUntil(() -> share.findViewById(cn.com.cyvolia.zhumeify.R.id.save).isEnabled());
        Bitmap code = ((BitmapDrawable) ((ImageView) share.findViewById(cn.com.cyvolia.zhumeify.R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        ScanCamera.show(pixels, code.getWidth(), code.getHeight());
        Router.getInstance().toUrlForResult(share, "hld://dalreto_scan", 18);
        Activity scan = AppTestSupport.startedActivity(share);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        return shadowOf(scan).getResultIntent().getStringExtra("data");
    }
}
