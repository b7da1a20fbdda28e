/*
 * Presenter for picking scenes, which keeps the selection inside the scene objects through their
 * enable flag. loadData shows the spinner and requests the house's scenes. On the handler it
 * clears every enable flag before handing the list to the view, so each load starts with nothing
 * selected. A row click flips one scene's flag and redraws that row. getSelectedIds later reads
 * the view's items and collects the ids still flagged.
 */
package neat.home.assistant.my.house.config.newmember.fragment.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.api.MyApi;
import cn.com.cyvolia.zhumeify.fragment.BaseFragment;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import com.elmerio.home.iot.my.data.SceneList;
import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends BaseFragment implements SceneContract.Presenter{
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mHouseId;
    /**
     * Assigned only in setView, so loadData, onItemClick and getSelectedIds depend on setView
     * having run first.
     */
    SceneContract.View mView;

    /**
     * Only ARG_HOUSE_ID is written, and it holds the house id.
     */
    public static SceneFragment newInstance(String houseId) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        // A null bundle leaves mHouseId unset rather than failing.
        if (bundle != null) {
            mHouseId = bundle.getString(ARG_HOUSE_ID);
        }
    }

    @Override
    public BaseFragmentView setView(Context context,
                                    LayoutInflater layoutInflater,
                                    ViewGroup container,
                                    Bundle bundle) {
        mView = new SceneView(this, layoutInflater, container, bundle);
        return mView;
    }

    @Override
    public void loadData() {
        mView.showRefresh();
        MyApi.getInstance().requestHouseScene(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                // View work for both outcomes is posted through mHandler instead of running inside
                // the network callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();

                        ExceptionToast.toastNetworkException(getContext(), e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();

                        // Any code other than 200 shows the server's localized message and leaves
                        // the current list as it is.
                        if (response.getCode() !=200) {
                            LinkToast.makeText(getContext(), response.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }

                        SceneList sceneList = JSON.parseObject(response.getData().toString(), SceneList.class);

                        // A response without a scenes list skips the reset and passes null on to
                        // refreshSceneList.
                        if ( sceneList.scenes != null ) {
                            int cnt = sceneList.scenes.size();
                            for ( int i=0; i<cnt; ++i ) {
                                sceneList.scenes.get(i).setEnable(false);
                            }
                        }

                        mView.refreshSceneList(sceneList.scenes);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(int position, SceneList.Scene scene) {
        // Flipping the flag on the Scene object is the whole selection change; the adapter reads
        // the same object when it rebinds the row.
        scene.setEnable(!scene.isEnable());

        mView.updateItem(position);
    }

    /**
     * Returns a new list, empty rather than null when the view has no items. For example, three
     * scenes with only the second flagged yield a one-element list holding that scene's id.
     */
    public ArrayList<String> getSelectedIds() {
        List<SceneList.Scene> items = mView.getDatas();
        ArrayList<String> res = new ArrayList<>();

        if ( items != null ) {
            int cnt = items.size();

            if ( cnt > 0 ) {
                for (int i=0; i<cnt; ++i) {
                    SceneList.Scene scene = items.get(i);
                    if ( scene.isEnable()) {
                        res.add(scene.getId());
                    }
                }
            }
        }

        return res;
    }

}
