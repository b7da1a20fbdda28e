/*
 * Fixes one startup order for subclasses. onCreate passes the intent's extras, then its data URI,
 * to the initData hooks. It then builds the view from setView, sets its layout, and runs initView,
 * bindEvent and loadData.
 */
package neat.home.assistant.my.base.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * MVP activity base: the activity is the presenter and builds its view in setView.
 */
public abstract class BaseActivity extends BaseDialogActivity implements BaseActivityPresenter {
    protected Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // getExtras() and getData() return null when the intent has none, so overrides must accept
        // null.
        initData(getIntent().getExtras());
        initData(getIntent().getData());
        BaseActivityView view = setView();
        // setPresenter runs before setContentView, so no widgets exist yet at that point.
        view.setPresenter(this);
        setContentView(view.getLayoutId());
        view.initView(this);
        view.bindEvent();
        loadData();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initData(Uri uri) {
    }

    @Override
    public void loadData() {
    }

    public RequestManager getImgLoader() {
        return Glide.with(this);
    }
}
