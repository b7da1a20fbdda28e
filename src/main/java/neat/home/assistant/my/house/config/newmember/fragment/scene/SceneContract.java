/*
 * Defines the contract between the scene-selection presenter and its view. The presenter reacts to
 * row clicks, and the view shows the list, redraws one row, toggles the refresh spinner and hands
 * back its current items.
 */
package neat.home.assistant.my.house.config.newmember.fragment.scene;

import cn.com.cyvolia.zhumeify.fragment.BaseFragmentPresenter;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import com.elmerio.home.iot.my.data.SceneList;

import java.util.List;

public class SceneContract {
    interface Presenter extends BaseFragmentPresenter {
        /**
         * Receives the clicked row's position together with the scene at that position, so the
         * presenter can change the scene and ask the view to redraw that row.
         */
        void onItemClick(int position, SceneList.Scene scene);
    }

    interface View extends BaseFragmentView{
        void refreshSceneList(List<SceneList.Scene> list);

        void updateItem(int position);

        void showRefresh();

        void hideRefresh();

        List<SceneList.Scene> getDatas();
    }
}
