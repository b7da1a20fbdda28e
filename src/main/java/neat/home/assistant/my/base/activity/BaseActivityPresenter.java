package neat.home.assistant.my.base.activity;

import android.net.Uri;
import android.os.Bundle;

import neat.home.assistant.my.base.BasePresenter;

/**
 * initData has two overloads: one takes the intent's extras, the other its data Uri.
 */
public interface BaseActivityPresenter extends BasePresenter {
    void initData(Bundle bundle);

    void initData(Uri uri);

    void loadData();

    BaseActivityView setView();
}
