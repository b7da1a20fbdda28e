/*
 * Reads houseId, houseName and an optional member from the extras, then puts one device fragment
 * and one scene fragment into fixed containers. Whether member is null chooses between the
 * new-member classes and the member-rights classes. onRightClick finds the fragments by container
 * id and casts them to the same classes, so the choice in onCreate and the branch there must stay
 * in step. The new-member path opens the QR screen and closes when it returns RESULT_OK; the
 * rights path saves to the cloud and closes on success.
 */
package neat.home.assistant.my.house.config;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.cyvolia.zhumeify.api.MyApi;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.HashMap;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.activity.BaseDialogActivity;
import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.house.config.newmember.fragment.device.DeviceFragment;
import neat.home.assistant.my.house.config.newmember.fragment.scene.SceneFragment;
import neat.home.assistant.my.house.config.qrcode.QrCodeActivity;
import neat.home.assistant.my.utils.MainCallback;

/**
 * Holds a house's device and scene pickers (hld://my_member). Without a "member" extra they pick
 * what a new member gets, and the right button shows the add-member QR code; with one they edit
 * that member's rights, and the right button saves them.
 */
public class MemberActivity extends BaseDialogActivity implements TopBar.OnRightClickListener {
    private String houseId;
    private String houseName;
    private HouseMemberList.HouseMember member;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_host);
        Bundle extras = getIntent().getExtras();
        // The extras must be present; houseName is used only by the new-member path.
        houseId = extras.getString("houseId");
        houseName = extras.getString("houseName");
        member = (HouseMemberList.HouseMember) extras.getSerializable("member");
        TopBar topBar = findViewById(R.id.topbar);
        // Listeners are set before the restore check, so a recreated screen still reacts to both
        // buttons.
        topBar.setOnRightClickListener(this);
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the fragments itself; adding them
            // again would put a second pair in the containers.
            return;
        }
        if (member == null) {
            topBar.setTitle("添加成员");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_device, DeviceFragment.newInstance(houseId))
                    .add(R.id.fl_scene, SceneFragment.newInstance(houseId)).commit();
        } else {
            topBar.setTitle(member.memberName);
            topBar.setRightTextViewText("保存");
            // The caller's role, 1 for an admin and 0 otherwise, goes to both fragments.
            int role = extras.getInt("role");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_device, neat.home.assistant.my.house.config.memberpermission.fragment.device.DeviceFragment.newInstance(houseId, member, role))
                    .add(R.id.fl_scene, neat.home.assistant.my.house.config.memberpermission.fragment.scene.SceneFragment.newInstance(houseId, member, role)).commit();
        }
    }

    @Override
    public void onRightClick() {
        if (member == null) {
            DeviceFragment devices = (DeviceFragment) getSupportFragmentManager().findFragmentById(R.id.fl_device);
            SceneFragment scenes = (SceneFragment) getSupportFragmentManager().findFragmentById(R.id.fl_scene);
            Bundle bundle = new Bundle();
            bundle.putInt("pageType", QrCodeActivity.PAGETYPE_ADD_MEMBER);
            bundle.putString("houseId", houseId);
            bundle.putString("houseName", houseName);
            // The device fragment yields both single devices and rooms selected as a whole; the
            // scene fragment yields its selected ids.
            bundle.putSerializable("deviceIds", devices.getSelectDeviceIds());
            bundle.putSerializable("roomIds", devices.getFullSelectRoomIds());
            bundle.putSerializable("sceneIds", scenes.getSelectedIds());
            // Request code 1 is not checked, because onActivityResult closes this screen on any
            // RESULT_OK.
            Router.getInstance().toUrlForResult(this, "hld://my_qrcode", 1, bundle);
            return;
        }
        // The returned map must hold "roomList" and "deviceList", which are sent as separate
        // request fields below.
        HashMap<String, Object> devices = ((neat.home.assistant.my.house.config.memberpermission.fragment.device.DeviceFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_device)).generateDevices();
        Object scenes = ((neat.home.assistant.my.house.config.memberpermission.fragment.scene.SceneFragment)
                getSupportFragmentManager().findFragmentById(R.id.fl_scene)).generateScenes();
        // The wait dialog stays up until done() hides it, whether the save succeeds or fails.
        showWaitDialog();
        MyApi.getInstance().requestHouse("/living/home/member/permission/update", new MainCallback(this) {
            @Override
            protected void done() {
                hideWaitDialog();
            }

            @Override
            protected void onData(String data) {
                LinkToast.makeText(MemberActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, "homeId", houseId, "identityId", member.identityId, "roomList", devices.get("roomList"),
                "deviceList", devices.get("deviceList"), "sceneList", scenes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QR screen is opened for a result here, so RESULT_OK can come only from it, and
        // this host closes after it.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
