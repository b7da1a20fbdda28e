package com.elmerio.home.iot.scene.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.api.SceneAPI;

public class LogListActivity extends AppCompatActivity {


    /**
     * Opens the log list for a group. CLEAR_TOP together with SINGLE_TOP reuses an instance
     * already on the stack instead of pushing another one.
     */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, LogListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_list_activity);

        String groupId=null;
        if(getIntent()!=null){
            groupId = getIntent().getStringExtra("groupId");
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it, and the presenter goes to that one. The presenter's constructor
        // attaches itself to the fragment through setPresenter.
        LogListFragment logListFragment = savedInstanceState == null ? new LogListFragment()
                : (LogListFragment) getSupportFragmentManager().findFragmentByTag(LogListFragment.class.getSimpleName());
        new LogListPresenter(SceneAPI.getInstance(), logListFragment, groupId, System.currentTimeMillis());
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    logListFragment, LogListFragment.class.getSimpleName()).disallowAddToBackStack().commit();
        }
    }
}
