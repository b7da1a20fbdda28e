/*
 * Pairs the scene permission screen's view and presenter: the presenter toggles a scene and asks
 * the view to redraw that position, and reads the current list back through getDatas.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.scene;

import cn.com.cyvolia.zhumeify.fragment.BaseFragmentPresenter;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import java.util.List;

import neat.home.assistant.my.data.SceneOwnList;

public class SceneContract {
    interface View extends BaseFragmentView {
        void refreshSceneList(List<SceneOwnList.SceneOwn> list);
        void updateItem(int position);
        void showRefresh();
        void hideRefresh();

        List<SceneOwnList.SceneOwn> getDatas();
    }

    interface Presenter extends BaseFragmentPresenter {
        void onItemClick(int position, SceneOwnList.SceneOwn data);
    }
}
