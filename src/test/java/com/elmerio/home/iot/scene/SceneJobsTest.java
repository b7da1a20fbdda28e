/*
 * Robolectric tests that drive the scene tab of a signed-in account's main screen and check the
 * results on screen and in the cloud. Each test signs in under its own number and sets up houses,
 * scenes and devices by calling cloud paths directly. The tests then tap through the tab, the
 * scene editor, the run log and the failure details, and compare what those screens show with what
 * later cloud queries return. After every tap that starts work, the main looper is idled so posted
 * callbacks run before the assertions read anything.
 */
package com.elmerio.home.iot.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.elmerio.home.iot.scene.details.DetailsActivity;
import com.elmerio.home.iot.scene.entities.Scene;
import com.elmerio.home.iot.scene.list.SceneListFragment;
import com.elmerio.home.iot.scene.log.LogListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.dalreto.home.device.manage.DeviceManage;
import com.elmerio.home.iot.main.HomeTestSupport;

import static cn.com.cyvolia.zhumeify.AppTestSupport.startedActivity;
import static com.elmerio.home.iot.main.HomeTestSupport.cloud;
import static com.elmerio.home.iot.main.HomeTestSupport.signIn;
import static com.elmerio.home.iot.main.HomeTestSupport.device;
import static com.elmerio.home.iot.main.HomeTestSupport.tap;
import static com.elmerio.home.iot.main.HomeTestSupport.texts;
import static com.elmerio.home.iot.scene.SceneTestSupport.addScene;
import static com.elmerio.home.iot.scene.SceneTestSupport.names;
import static com.elmerio.home.iot.scene.SceneTestSupport.pull;
import static com.elmerio.home.iot.scene.SceneTestSupport.save;
import static com.elmerio.home.iot.scene.SceneTestSupport.sceneTab;
import static com.elmerio.home.iot.scene.SceneTestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The scene tab, the scene editor, the run log and its failure details. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * Runs before every test, ahead of the first signIn or cloud call.
     */
    @Before
    public void startServers() {
        AppTestSupport.startServers();
    }

    @Test
    public void sceneTabRunsReordersAndDeletesTheHousesScenes() {
        // signIn returns the main screen, which the shared helpers use to reach the tabs and to
        // find the screens it starts.
        Activity index = signIn("13800000019");
        // The house id is kept so the cloud's scene order can be queried after the reorder.
        String home = (String) cloud("/living/home/create", "name", "我家");
        SceneListFragment tab = sceneTab(index, "我家");
        addScene(index, tab, "回家");
        addScene(index, tab, "离家");
        // names reads the visible rows top down and skips rows without a name view, so this checks
        // that the scenes are listed in the order they were created.
        assertEquals(Arrays.asList("回家", "离家"), names(tab));

        // Tapping a row's circle runs that scene, so the newest log entry must name 离家 and not 回家.
        tapInRow(tab, "离家", R.id.circleView);
        JSONArray logs = ((JSONObject) cloud("/scene/log/list/get", "pageNo", 1, "pageSize", 10)).optJSONArray("logs");
        assertEquals("离家", logs.optJSONObject(0).optString("sceneName"));

        RecyclerView list = tab.requireView().findViewById(R.id.recycleView);
        // The drag is driven through the adapter's draggable module, as a drag gesture would be.
        // The test treats adapter position 2 as 离家 and position 1 as 回家, so 离家 is moved above 回家.
        BaseDraggableModule drag = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getDraggableModule();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        drag.onItemDragStart(row);
        drag.onItemDragMoving(row, list.findViewHolderForAdapterPosition(1));
        drag.onItemDragEnd(row);
        // Idling lets the new order reach the cloud before it is queried. The first scene the
        // cloud returns must then be 离家.
        ShadowLooper.idleMainLooper();
        assertEquals("离家", ((JSONObject) cloud("/living/scene/query", "homeId", home, "pageNo", 1, "pageSize", 20))
                .optJSONArray("scenes").optJSONObject(0).optString("name"));

        // Tapping the name text of a row opens a confirm dialog, and its positive button deletes
        // that scene.
        tapInRow(tab, "回家", R.id.textView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("离家"), names(tab));
    }

    @Test
    public void addAndEditOpenTheSceneEditorAndTheTabShowsTheSavedScene() {
        Activity index = signIn("13800000020");
        cloud("/living/home/create", "name", "公司");
        SceneListFragment tab = sceneTab(index, "公司");
        addScene(index, tab, "上班");
        assertEquals(Collections.singletonList("上班"), names(tab));

        // Tapping the row body opens the editor on the existing scene. Saving it under a new name
        // must leave one row, so the edit replaces the scene instead of adding a second one.
        tapInRow(tab, "上班", R.id.content);
        save(index, "下班");
        assertEquals(Collections.singletonList("下班"), names(tab));
    }

    @Test
    public void logListsTheRunsAndAFailedRunShowsWhyItFailed() {
        Activity index = signIn("13800000021");
        String home = (String) cloud("/living/home/create", "name", "我家");
        // The lamp is bound in the house. The editor lists it as 色温灯, which is the row that
        // addScene ticks.
        String lamp = device(home, "", "a1KJSoaZI3n", "lamp21");
        HomeTestSupport.homeTab(index);
        SceneListFragment tab = sceneTab(index, "我家");
        addScene(index, tab, "晚安", "色温灯");
        // The scene id is read back so the run can also be started from the cloud side later.
        String scene = ((JSONObject) cloud("/living/scene/query", "homeId", home)).optJSONArray("scenes").optJSONObject(0).optString("id");
        tapInRow(tab, "晚安", R.id.circleView);
        // The second run must not start until the first run's action shows on the lamp, so the
        // test waits until the lamp's LightSwitch value is "1".
        AppTestSupport.waitUntil(() -> "1".equals(DeviceManage.getInstance().findDevice(lamp).getDataBeanMap().get("LightSwitch")));
        // After the lamp is unbound, the second run is expected to fail.
        cloud("/uc/unbindAccountAndDev", "iotId", lamp);
        tapInRow(tab, "晚安", R.id.circleView);

        tab.requireView().findViewById(R.id.log).performClick();
        Activity log = startedActivity(index);
        // Each row gives two texts, and the newest run comes first: the failed run, then the
        // successful one.
        assertEquals(Arrays.asList("晚安", "执行失败", "晚安", "执行成功"), rowTexts(log));
        // A run started from the cloud does not appear until a pull refreshes the list. After
        // that, 3 rows give 2 × 3 = 6 texts.
        cloud("/scene/fire", "sceneId", scene);
        pull(log.findViewById(R.id.refreshLayout));
        assertEquals(6, rowTexts(log).size());

        // The failed row opens the details screen, which must name the failure text and the
        // unbound lamp's id.
        tap(log.findViewById(R.id.recycleView), "执行失败");
        Activity details = startedActivity(log);
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("设备已解绑", lamp)));

        // both screens are made again, as after a rotation
        log = Robolectric.buildActivity(LogListActivity.class, log.getIntent()).setup().recreate().get();
        // Both recreated screens must load their content again from their intents, so the same 6
        // texts and the same details are expected.
        ShadowLooper.idleMainLooper();
        assertEquals(6, rowTexts(log).size());
        details = Robolectric.buildActivity(DetailsActivity.class, details.getIntent()).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("设备已解绑", lamp)));
    }

    @Test
    public void theTabOutlivesItsViewAndDropsLateHouseAnswers() {
        Activity index = signIn("13800000319");
        // The loop bound i <= 20 makes 21 houses, 家0 to 家20, for the house popup to list.
        for (int i = 0; i <= 20; i++) cloud("/living/home/create", "name", "家" + i);
        SceneListFragment tab = sceneTab(index, "家0");
        FragmentManager fm = ((FragmentActivity) index).getSupportFragmentManager();
        // Detaching and attaching the tab destroys its view and builds a new one while the
        // fragment itself stays, so the later steps run against the rebuilt view.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();

        // the popup is closed before its next page comes back, then the tab is left before its list comes back
        tab.requireView().findViewById(R.id.page_index_titlebtn).performClick();
        ShadowLooper.idleMainLooper();
        // A second house request is started, then the popup is dismissed before idling lets its
        // answer arrive. The popup must then be null, so that answer does not bring it back.
        tab.getHouseList();
        tab.getListPopWindow().dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(tab.getListPopWindow());
        tab.requireView().findViewById(R.id.page_index_titlebtn).performClick();
        // The tab is removed while the house request started by the click is still pending. The
        // test has no assertion after this, so it passes as long as idling does not throw when the
        // late answer lands.
        fm.beginTransaction().remove(tab).commitNow();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scenesPageByTwentyAndARefreshReloadsThemFromPageOne() {
        Activity index = signIn("13800000119");
        String home = (String) cloud("/living/home/create", "name", "我家");
        // 25 scenes means one full page of 20 plus 5 more.
        for (int i = 1; i <= 25; i++) cloud("/living/scene/create", "homeId", home, "name", "情景" + i);
        SceneListFragment tab = sceneTab(index, "我家");
        RecyclerView list = tab.requireView().findViewById(R.id.recycleView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(20, adapter.getData().size());

        // Each round scrolls to the last row, which loads the next page and gives 20 + 5 = 25. The
        // pull then reloads from page one, so the second round must again reach 25 and not 30.
        for (int load = 0; load < 2; load++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            assertEquals(25, adapter.getData().size());
            pull(tab.requireView().findViewById(R.id.refreshLayout));
        }
        // Unique ids across the adapter data show that no page was added twice after the refresh.
        Set<String> ids = new HashSet<>();
        for (Object scene : adapter.getData()) ids.add(((Scene) scene).getId());
        assertEquals(adapter.getData().size(), ids.size());
    }

    @Test
    public void aSceneRunsOnlyWhenEnabledValidAndNoOtherRunIsUnderway() {
        Activity index = signIn("13800000219");
        String home = (String) cloud("/living/home/create", "name", "我家");
        String lamp = device(home, "", "a1KJSoaZI3n", "lamp219");
        // There are three cases: a disabled scene, a scene whose only action is on a lamp that is
        // unbound below, and a plain scene.
        cloud("/living/scene/create", "homeId", home, "name", "停用", "enable", "false");
        cloud("/living/scene/create", "homeId", home, "name", "失效", "actions",
                Collections.singletonList(Collections.singletonMap("iotId", lamp)));
        cloud("/living/scene/create", "homeId", home, "name", "回家");
        cloud("/uc/unbindAccountAndDev", "iotId", lamp);
        SceneListFragment tab = sceneTab(index, "我家");

        tapInRow(tab, "停用", R.id.circleView);
        assertEquals(index.getString(R.string.hint_scene_disable), ShadowToast.getTextOfLatestToast());
        tapInRow(tab, "失效", R.id.circleView);
        assertEquals("重新绑定后，请重新保存此情景", ShadowToast.getTextOfLatestToast());

        RecyclerView list = tab.requireView().findViewById(R.id.recycleView);
        // The test treats adapter position 3 as 回家.
        View circle = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.circleView);
        // The two taps come without idling in between, so the second one arrives while the first
        // run is still underway. It must show the busy hint, and the log total of 1 shows that it
        // did not start another run.
        circle.performClick();
        circle.performClick();
        assertEquals(index.getString(R.string.hint_scene_being_firing), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((JSONObject) cloud("/scene/log/list/get")).optInt("total"));
    }

    @Test
    public void theLogLoadsEveryPageUpToTheLastRun() {
        Activity index = signIn("13800000121");
        String home = (String) cloud("/living/home/create", "name", "我家");
        SceneListFragment tab = sceneTab(index, "我家");
        addScene(index, tab, "晚安");
        String scene = ((JSONObject) cloud("/living/scene/query", "homeId", home)).optJSONArray("scenes").optJSONObject(0).optString("id");
        // The scene is fired 21 times from the cloud, so the log has more than one page to load.
        for (int i = 0; i < 21; i++) cloud("/scene/fire", "sceneId", scene);
        tab.requireView().findViewById(R.id.log).performClick();
        Activity log = startedActivity(index);
        RecyclerView list = log.findViewById(R.id.recycleView);
        // Three scroll-to-end rounds, each idled, are enough to load every page. The total must
        // stop at exactly 21.
        for (int page = 0; page < 3; page++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(21, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** Scene name and result of each row of the log screen (the times vary). */
    private static List<String> rowTexts(Activity log) {
        RecyclerView list = log.findViewById(R.id.recycleView);
        List<String> out = new ArrayList<>();
        // Only attached child views are read, so these are the rows currently laid out. Each row
        // adds two entries, so 3 rows give 6.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.sceneName)).getText().toString());
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.result)).getText().toString());
        }
        return out;
    }
}
