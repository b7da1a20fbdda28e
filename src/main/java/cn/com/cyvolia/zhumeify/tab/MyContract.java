/*
 * Defines the two sides of the My tab. View is what the presenter calls to change the screen: the
 * refresh indicator, the house list, the user header, the bottom line and the two red dots.
 * Presenter is what the view calls on load and on clicks. MyDeviceFragment implements Presenter
 * and builds a MyDeviceView to serve as View.
 */
package cn.com.cyvolia.zhumeify.tab;

import cn.com.cyvolia.zhumeify.fragment.BaseFragmentPresenter;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import java.util.List;

import neat.home.assistant.my.data.HouseList;

public class MyContract {

    /**
     * Both interfaces are package-private, so only classes in this package can implement or use
     * them.
     */
    interface View extends BaseFragmentView{
        /**
         * 刷新
         */
        void showRefresh();

        void hideRefresh();

        /**
         * 更新家庭列表
         */
        void updateHouses(List<HouseList.House> list);

        /**
         * 删除家庭
         */
        void deleteHouse(HouseList.House house);

        /**
         * 获取家庭列表所有项
         */
        int getHouseCount();

        /**
         * Takes an index into the view's house list; the fragment passes the clicked position
         * minus one.
         */
        HouseList.House getHouseItem(int position);

        /**
         * 更新用户信息
         *
         * @param url           头像
         * @param name          用户名
         */
        void updateUser(String url, String name);

        /**
         * 退出
         */
        void exit();

        /**
         * 底部LINE
         */
        void showLine();

        void hideLine();

        /**
         * 消息红点
         */
        void showRedDotMsg();
        void hideRedDotMsg();

        /**
         * 设置红点
         */
        void showRedDotSetting();
        void hideRedDotSetting();
    }

    interface Presenter extends BaseFragmentPresenter {
        /**
         * Each of these three starts one request; the fragment calls all of them together whenever
         * it reloads.
         */
        void loadHouses();

        void loadMsg();

        void loadUpdate();

        /**
         * 选择家庭点击
         */
        void onItemClick(int position);

        /**
         * 跳转家庭明细
         */
        void toHouseDetail(int position);

        /**
         * 所有的点击事件统一到这里
         */
        void onClick(int id);

        void onClickMsg();
        void onClickFeedback();
        void onClickShare();

        void exit();
    }

}
