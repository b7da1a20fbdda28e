/*
 * Reads group, room and house values from the launching intent and chooses between a room share
 * and a house share. It then hands them to a presenter bound to a single ShareFragment. After
 * recreation the fragment is looked up by tag, so the presenter attaches to the instance the
 * fragment manager restored.
 */
package neat.home.assistant.share.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import neat.home.assistant.page.R;

/**
 * 分享入口Activity
 */
public class ShareActivity extends AppCompatActivity {

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_HOUSE_NAME = "houseName";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_NAME = "roomName";
    private ShareFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        String groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        String roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        String houseName = getIntent().getStringExtra(KEY_HOUSE_NAME);
        String roomName = getIntent().getStringExtra(KEY_ROOM_NAME);
        String shareType = "ROOM_SHARE";

        // A missing roomId means the whole house is shared. If a roomId arrives without a name, a
        // generic room label is used instead.
        if (roomId == null) {
            shareType = "HOUSE_SHARE";
        } else if (roomName == null) {
            roomName = "房间内";
        }

        // After a configuration change the manager restores the fragment under this tag, so adding
        // a new one would stack a duplicate in the container.
        ShareFragment existing = (ShareFragment) getSupportFragmentManager()
                .findFragmentByTag(ShareFragment.class.getSimpleName());
        if (existing == null) {
            // 添加fragment
            fragment = new ShareFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, ShareFragment.class.getSimpleName())
                    .disallowAddToBackStack()
                    .commit();
        } else {
            fragment = existing;
        }

        // A new presenter is built on every onCreate, including after recreation, so it always
        // gets the fragment that is currently attached.
        new ShareViewPresenter(shareType, groupId, roomId, houseName, roomName, fragment);

    }
}
