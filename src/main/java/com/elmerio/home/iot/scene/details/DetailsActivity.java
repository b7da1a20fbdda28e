/*
 * Opens the failed-details screen for one log entry and wires its fragment to a presenter backed
 * by SceneAPI. start packs the ids and time into the intent. onCreate reads logId, sceneId and
 * time back and builds a presenter on every creation, because no presenter is kept across
 * recreation.
 */
package com.elmerio.home.iot.scene.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.api.SceneAPI;

public class DetailsActivity extends AppCompatActivity {

    public static void start(Context context, String groupId, String id, String sceneId, long time) {
        Intent starter = new Intent(context, DetailsActivity.class);
        starter.putExtra("groupId", groupId);
        starter.putExtra("logId", id);
        starter.putExtra("sceneId", sceneId);
        starter.putExtra("time", time);

        // If this screen is already in the task, the activities above it are cleared and that
        // instance is reused rather than stacked again.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_activity);

        // After recreation the presenter goes to the fragment the fragment manager restored.
        DetailListFragment listFragment = savedInstanceState == null ? new DetailListFragment()
            : (DetailListFragment) getSupportFragmentManager().findFragmentByTag(DetailListFragment.class.getSimpleName());
        // A missing time extra becomes 0. The presenter is not stored here; the fragment holds it
        // through setPresenter.
        new DetailListPresenter(
            getIntent().getStringExtra("logId"), getIntent().getStringExtra("sceneId"), getIntent().getLongExtra("time", 0),
            SceneAPI.getInstance(), listFragment
        );

        // Only the first creation adds the fragment. It is tagged with its simple class name so
        // findFragmentByTag finds it after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, listFragment, DetailListFragment.class.getSimpleName())
                .disallowAddToBackStack().commit();

        }
    }
}
