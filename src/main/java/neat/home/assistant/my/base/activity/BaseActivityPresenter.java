package neat.home.assistant.my.base.activity;

import android.net.Uri;
import android.os.Bundle;

import neat.home.assistant.my.base.BasePresenter;

/**
 * initData has two overloads: one takes saved state, the other a Uri.
 */
public interface BaseActivityPresenter extends BasePresenter {
    void initData(Bundle savedInstanceState);

    void initData(Uri intent);

    void loadData();

    BaseActivityView setView();
}
