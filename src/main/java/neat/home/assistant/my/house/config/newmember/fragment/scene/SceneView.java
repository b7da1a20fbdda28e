/*
 * View half of the scene picker. It inflates the fragment layout, sets up a refreshable list
 * backed by a SceneAdapter, and forwards row clicks and pull-to-refresh to the presenter. The
 * constructor only inflates. initView must run before the list methods, because it creates
 * refreshRecycleViewLayout and mAdapter. bindEvent must follow initView, because it attaches
 * listeners to both.
 */
package neat.home.assistant.my.house.config.newmember.fragment.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;

import com.elmerio.home.iot.my.data.SceneList;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.decoration.SceneDivider;

public class SceneView implements SceneContract.View, BaseRvAdapter.OnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener {
    Context mCtx;
    RequestManager imgLoader;

    View mContentView;
    RefreshRecycleViewLayout refreshRecycleViewLayout;
    SceneAdapter mAdapter;
    SceneContract.Presenter mPresenter;

    public SceneView(BaseFragment fragment,
                     LayoutInflater layoutInflater,
                     ViewGroup container,
                     Bundle bundle) {
        // The context and image request manager come from the owning fragment; the layout is
        // inflated without attaching it to container.
        mCtx = fragment.getContext();
        imgLoader = fragment.getImgLoader();
        mContentView = layoutInflater.inflate(R.layout.fragment_scene, container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (SceneContract.Presenter)presenter;
    }

    @Override
    public void initView() {
        refreshRecycleViewLayout = mContentView.findViewById(R.id.recycleview);
        //  定义一个线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx);
        //  设置布局管理器
        refreshRecycleViewLayout.setLayoutManager(linearLayoutManager);
        refreshRecycleViewLayout.addItemDecoration(new SceneDivider(
                mCtx.getResources().getDrawable(R.drawable.divider_left24)));
        ((SimpleItemAnimator)refreshRecycleViewLayout.getTargetView().getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new SceneAdapter(mCtx, imgLoader);

        // The empty view is set before its text view is looked up, because empty_view_text is
        // found through refreshRecycleViewLayout once that layout is attached.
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
    public void onItemClick(int position, long d) {
        // The presenter gets the adapter's own Scene at that position, so the toggle it makes is
        // what the adapter reads at the next bind.
        mPresenter.onItemClick(position, mAdapter.getItem(position));
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData();
    }

    @Override
    public void refreshSceneList(List<SceneList.Scene> list) {
        // When the presenter has already hidden the spinner, this call does nothing because of the
        // isRefreshing check.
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
        // The null check covers calls made before initView has created the layout, and the
        // isRefreshing check skips a redundant state change.
        if ( refreshRecycleViewLayout != null && !refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        if ( refreshRecycleViewLayout != null && refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(false);
        }
    }

    @Override
    public List<SceneList.Scene> getDatas() {
        // mAdapter is set only in initView, so this needs initView to have run.
        return mAdapter.getItems();
    }
}
