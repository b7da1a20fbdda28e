package neat.home.assistant.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.elmerio.home.iot.main.HomeTestSupport;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the "my" tab and house configuration tests. */
public final class MyTestSupport {
    private MyTestSupport() {
    }

    /** Sends a request through the app's cloud client; returns the data of a 200 answer, fails otherwise. */
    public static String call(String path, Object... kv) {
        return String.valueOf(HomeTestSupport.cloud(path, kv));
    }

    /** Shows the "my" tab of the main screen. */
    public static IndexActivity myTab(IndexActivity index) {
        ((ViewPager) index.findViewById(cn.com.cyvolia.zhumeify.R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return index;
    }

    /** Signs in with a new house "我的家" holding room "客厅", taps it on the "my" tab; returns the house screen. */
    public static FragmentActivity hub(String phone) {
        IndexActivity index = AppTestSupport.signInToIndex(phone, "abc12345");
        String home = call("/living/home/create", "name", "我的家");
        call("/living/home/room/create", "homeId", home, "name", "客厅");
        myTab(index);
        android.widget.ListView houses = index.findViewById(R.id.lv_house);
        houses.performItemClick(null, houses.getCount() - 1, 0);
        return started(index);
    }

    /** The id of the house's room of that name. */
    public static String roomId(String home, String name) {
        for (Object r : JSON.parseObject(call("/living/home/room/query", "homeId", home)).getJSONArray("data")) {
            if (name.equals(((JSONObject) r).getString("name"))) return ((JSONObject) r).getString("roomId");
        }
        throw new AssertionError("no room " + name);
    }

    /** Binds a new lamp into the room, as the device-adding screens do; returns its iotId. */
    public static String bindLamp(String home, String room, String name) {
        return call("/awss/token/user/bind", "productKey", "a1KJSoaZI3n", "deviceName", name, "homeId", home, "roomId", room, "token", "token");
    }

    /** The member account scans the owner's add-member QR code of the house (the request the scan sends). */
    public static void join(String home, String owner, String member) {
        String qr = JSON.parseObject(call("/living/home/qrcode/generate", "homeId", home, "type", 2)).getString("qrCode");
        LoginBusiness.startSession(member);
        call("/uc/scanBindByShareQrCode", "qrKey", qr);
        LoginBusiness.startSession(owner);
    }

    /** The house id of the house screen. */
    public static String houseId(Activity hub) {
        return hub.getIntent().getData().getQueryParameter("houseId");
    }

    /** The list inside a RefreshRecycleViewLayout, laid out so its rows exist. */
    public static RecyclerView list(View refreshLayout) {
        RecyclerView rv = refreshLayout instanceof RecyclerView ? (RecyclerView) refreshLayout
                : ((RefreshRecycleViewLayout) refreshLayout).getTargetView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /** A row of a list (laid out first). */
    public static View row(View list, int position) {
        return list(list).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the TopBar's right text. */
    public static void right(Activity activity) {
        tap(activity.findViewById(R.id.topbar).findViewWithTag("right"));
    }

    /** The content text of an NItemView row. */
    public static String content(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Picks an item of the bottom sheet the activity shows. */
    public static void pick(FragmentActivity activity, String item) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ViewGroup items = ((DialogFragment) f).getDialog().findViewById(R.id.ll_items);
                for (int i = 0; i < items.getChildCount(); i++) {
                    if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                        tap(items.getChildAt(i));
                        return;
                    }
                }
            }
        }
        fail("no sheet item " + item);
    }

    private static final Map<Activity, Intent> SENT = new HashMap<>();

    /** Builds the screen started last from `from`; its intent is kept unchanged, so a result can be handed back. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", sent);
        SENT.put(from, sent);
        Intent intent = new Intent(sent);
        if (intent.getComponent() == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("nothing handles " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result to the screen that started it (see started). */
    public static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(SENT.get(caller), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
