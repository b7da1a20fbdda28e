/*
 * Owns the scene list screen's widgets: a refreshable RecyclerView backed by SceneAdapter, with an
 * empty-state hint. It forwards row taps and pull-to-refresh to the presenter, and carries out the
 * presenter's requests to replace the list, redraw one row, toggle the refresh indicator and
 * return the current items. The layout is inflated in the constructor, but the widgets and adapter
 * exist only after initView, which bindEvent relies on.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;

import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.SceneOwnList;
import neat.home.assistant.my.decoration.SceneDivider;

public class SceneView implements SceneContract.View, BaseRvAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    SceneContract.Presenter mPresenter;
    SceneAdapter mAdapter;
    View mContentView;
    Context mCtx;

    RequestManager imgLoader;
    RefreshRecycleViewLayout refreshRecycleViewLayout;

    public SceneView(BaseFragment baseFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = baseFragment.getContext();
        imgLoader = baseFragment.getImgLoader();

        mContentView = inflater.inflate(R.layout.fragment_scene, container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter passed in must implement SceneContract.Presenter, otherwise this cast
        // throws.
        mPresenter = (SceneContract.Presenter) presenter;
    }

    @Override
    public void initView() {
        refreshRecycleViewLayout = mContentView.findViewById(R.id.recycleview);
        refreshRecycleViewLayout.setLayoutManager(new LinearLayoutManager(mCtx));
        refreshRecycleViewLayout.addItemDecoration(new SceneDivider(mCtx.getResources().getDrawable(R.drawable.divider_left24)));

        RecyclerView target = refreshRecycleViewLayout.getTargetView();
        target.setHasFixedSize(true);
        ((SimpleItemAnimator)target.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new SceneAdapter(mCtx, imgLoader);
        refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView tv = refreshRecycleViewLayout.findViewById(R.id.empty_view_text);
        tv.setText(R.string.hint_no_scene_my);
        refreshRecycleViewLayout.setAdapter(mAdapter);
        refreshRecycleViewLayout.fullLoad();
        mAdapter.notifyDataSetChanged();
        refreshRecycleViewLayout.updateEmptyView(false);
    }

    @Override
    public void bindEvent() {
        mAdapter.setOnItemClickListener(this);
        refreshRecycleViewLayout.setOnRefreshListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onItemClick(int position, long id) {
        // The presenter flips the scene's checked flag and calls back updateItem for the same
        // position.
        mPresenter.onItemClick(position, mAdapter.getItem(position));
    }

    @Override
    public void onRefresh() {
        // loadData shows the indicator again and hides it when the request finishes.
        mPresenter.loadData();
    }

    @Override
    public void refreshSceneList(List<SceneOwnList.SceneOwn> list) {
        hideRefresh();
        mAdapter.resetItem(list);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public void updateItem(int position) {
        mAdapter.updateItem(position);
    }

    @Override
    public void showRefresh() {
        // refreshRecycleViewLayout is null until initView runs, so earlier calls do nothing; the
        // isRefreshing check avoids setting a state that is already in place.
        if (refreshRecycleViewLayout != null) {
            if (!refreshRecycleViewLayout.isRefreshing()) {
                refreshRecycleViewLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void hideRefresh() {
        if (refreshRecycleViewLayout != null) {
            if (refreshRecycleViewLayout.isRefreshing()) {
                refreshRecycleViewLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public List<SceneOwnList.SceneOwn> getDatas() {
        // SceneFragment.generateScenes reads this list, so it reflects every toggle made since the
        // last load.
        return mAdapter.getItems();
    }
}
