/*
 * View contract for fragments bound to a BaseFragmentPresenter: set up views, attach listeners,
 * and expose the root view.
 */
package cn.com.cyvolia.zhumeify.fragment;

import android.view.View;

import neat.home.assistant.my.base.BaseView;

public interface BaseFragmentView<Presenter extends BaseFragmentPresenter> extends BaseView<Presenter> {
    void initView();

    void bindEvent();

    View getContentView();
}
