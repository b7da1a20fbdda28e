/*
 * Activity that lists the scenes held by SceneManage as checkbox rows so the user can pick
 * several. Tapping a row toggles that scene's id in the adapter's check map and redraws the list.
 * The top bar's right button collects the checked ids and, if there is at least one, routes to a
 * share page with them in a bundle. The left button closes the screen.
 */
package com.elmerio.home.iot.scene.list;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.entities.Scene;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneListView extends AppCompatActivity {
    TopBar topBar;
    private SceneListAdapter sceneListAdapter;
    /**
     * Replaced in onCreate by the singleton's list, and that same list object is passed to the
     * adapter.
     */
    private List<Scene> sceneList = new ArrayList<>();
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Scene scene = (Scene) adapter.getItem(position);
            setSelectItem(scene.getId());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list);
        topBar = findViewById(R.id.topbar);
        // SceneManage must be filled through setSceneList before this screen opens; otherwise this
        // is the empty list it starts with.
        sceneList = SceneManage.getInstance().getSceneList();
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        topBar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {

                ArrayList<String> list = new ArrayList<>();
                // The ids come out in HashMap iteration order, not in the order shown on screen.
                for (String item : sceneListAdapter.getCheckMap().keySet()) {
                    list.add(item);
                }
                // With nothing selected, the right button does nothing.
                if (list.size() > 0) {
                    Log.d("TAG", list.size() + "  size ");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 1);
                    bundle.putStringArrayList("LIST", list);
                    Router.getInstance().toUrl(SceneListView.this, "hld://dalreto_share_qr", bundle);
                }
            }
        });
        recyclerView = findViewById(R.id.recycleview_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        sceneListAdapter = new SceneListAdapter(sceneList);
        sceneListAdapter.setOnItemClickListener(onItemClickListener);
        // Replaces the LinearLayoutManager set above. A single-span vertical staggered grid still
        // lays the rows out as one column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(sceneListAdapter);

    }

    /**
     * Toggles a selection: an id that already has an entry is removed, otherwise it is added with
     * true. For example, tapping the same scene twice leaves the map as it was.
     * notifyDataSetChanged then rebinds every row so convert rereads the map.
     */
    public void setSelectItem(String selectId) {
        Map<String, Boolean> mcheckmap = sceneListAdapter.getCheckMap();
        if (mcheckmap.get(selectId) != null) {
            mcheckmap.remove(selectId);

        } else {
            mcheckmap.put(selectId, true);

        }
        sceneListAdapter.notifyDataSetChanged();
    }
}
