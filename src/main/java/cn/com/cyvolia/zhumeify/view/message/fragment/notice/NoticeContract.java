/*
 * Declares the paired presenter and view interfaces for a notice list: the presenter can load more
 * data, while the view accepts notice lists, reports its item date and size, and toggles refresh
 * indicators.
 */
package cn.com.cyvolia.zhumeify.view.message.fragment.notice;

import android.util.SparseArray;

import cn.com.cyvolia.zhumeify.fragment.BaseFragmentPresenter;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;
import cn.com.cyvolia.zhumeify.view.message.fragment.MessageList;

import java.util.List;

public class NoticeContract {

    interface Presenter extends BaseFragmentPresenter {

        void loadMoreData();
    }

    interface View extends BaseFragmentView {

        void refreshNoticeList(List<MessageList> noticeList);

        void loadMoreNoticeList(List<MessageList> noticeList);

        String getPreItemDate();

        int getDataSize();

        /**
         * SparseArray maps int keys to group names without boxing the keys.
         */
        void updateFloatingView(SparseArray<String> groupNames);

        void showRefresh();

        void hideRefresh();

        void hideLoadMore();
    }
}
