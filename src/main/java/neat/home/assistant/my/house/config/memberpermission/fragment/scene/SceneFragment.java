/*
 * Acts as presenter for a member's scene permission list and builds the set of changes to submit.
 * loadData asks the house API for the scenes of one house and member identity and seeds each
 * scene's checked flag from its accessible flag; item clicks then flip only the checked flag.
 * generateScenes compares the two flags for every scene in the view's list so that only changes
 * are emitted. setView must run before loadData or generateScenes, since both use mView.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.data.SceneOwnList;
import neat.home.assistant.my.utils.MainCallback;
import com.alibaba.fastjson.JSON;
import cn.com.cyvolia.zhumeify.api.MyApi;

public class SceneFragment extends BaseFragment implements SceneContract.Presenter {
    // the fragment initialization parameters
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_USER = "param2";
    private static final String ARG_ROLE = "param3";

    private String mHouseId;
    private int mRole;
    private HouseMemberList.HouseMember mUser;

    SceneContract.View mView;

    public SceneFragment() {
    }

    /**
     * Packs house id, member and role into the arguments read back by initBundle; the member must
     * not be null, because loadData reads its identityId.
     */
    public static SceneFragment newInstance(String houseId, HouseMemberList.HouseMember user, int role) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();

        args.putString(ARG_HOUSE_ID, houseId);
        args.putSerializable(ARG_USER, user);
        args.putInt(ARG_ROLE, role);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            mHouseId = bundle.getString(ARG_HOUSE_ID);
            mRole = bundle.getInt(ARG_ROLE);
            mUser = (HouseMemberList.HouseMember) bundle.getSerializable(ARG_USER);
        }
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new SceneView(this, inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void loadData() {
        mView.showRefresh();
        // Query parameters follow the callback as alternating names and values: homeId, then
        // identityId.
        MyApi.getInstance().requestHouse("/living/home/member/scene/query", new MainCallback(getContext()) {
            @Override
            protected void done() {
                mView.hideRefresh();
            }

            @Override
            protected void onData(String data) {
                List<SceneOwnList.SceneOwn> scenes = JSON.parseObject(data, SceneOwnList.class).data;
                for (SceneOwnList.SceneOwn scene : scenes) {
                    // The initial checked state equals the accessible state, so an untouched scene
                    // produces no entry in generateScenes.
                    scene.setChecked(scene.isAccessible());
                }
                mView.refreshSceneList(scenes);
            }
        }, "homeId", mHouseId, "identityId", mUser.identityId);
    }

    @Override
    public void onItemClick(int position, SceneOwnList.SceneOwn data) {
        // Only the checked flag changes; isAccessible keeps the server value as the baseline to
        // compare against.
        data.setChecked(!data.isChecked());
        mView.updateItem(position);
    }

    public JSONArray generateScenes() {
        List<SceneOwnList.SceneOwn> datas = mView.getDatas();
        JSONArray array = new JSONArray();
        // Example: A accessible and checked, B not accessible but checked, C accessible but
        // unchecked gives [{sceneId:B, operation:1}, {sceneId:C, operation:0}]; A is unchanged and
        // left out. A null or empty list yields an empty array.
        if (datas != null && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                SceneOwnList.SceneOwn scene = datas.get(i);
                if (scene.isChecked() && !scene.isAccessible()) {
                    JSONObject item = generateSceneRequestItem(scene.getSceneId(), 1);
                    array.add(item);
                } else if (!scene.isChecked() && scene.isAccessible()) {
                    JSONObject item = generateSceneRequestItem(scene.getSceneId(), 0);
                    array.add(item);
                }
            }
        } else {
            array = new JSONArray(0);
        }
        return array;
    }

    private JSONObject generateSceneRequestItem(String sceneId, int operation) {
        JSONObject object = new JSONObject();
        object.put("sceneId", sceneId);
        object.put("operation", operation);
        return object;
    }
}
