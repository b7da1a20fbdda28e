/*
 * Activity view contract adding a layout id, view setup against a BaseActivity, and event binding.
 */
package neat.home.assistant.my.base.activity;

import neat.home.assistant.my.base.BaseView;

public interface BaseActivityView<Presenter extends BaseActivityPresenter> extends BaseView<Presenter> {
    void bindEvent();

    int getLayoutId();

    void initView(BaseActivity baseActivity);
}
