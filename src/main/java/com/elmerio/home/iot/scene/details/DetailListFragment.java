/*
 * Shows the paged list of failed details with pull-to-refresh and scroll-to-load-more, as the view
 * half of the contract. setPresenter must run before onViewCreated, because onViewCreated calls
 * start at once. A refresh resets pageNo to 1 and requests that page. The presenter routes page-1
 * results to initDetails and later pages to loadMoreDetails, and both move pageNo forward so the
 * next scroll asks for the following page. Load-more stays off until the first page shows that
 * more items exist.
 */
package com.elmerio.home.iot.scene.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.data.DetailsResponse;
import com.elmerio.home.iot.scene.widgets.InsetDividerDecoration;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class DetailListFragment extends Fragment implements DetailListContract.View {

    private DetailListContract.Presenter detailListPresenter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private DetailAdapter adapter;

    /**
     * Next page to request. It only grows after a page arrives, so a failed request leaves the
     * same number for the next attempt.
     */
    private int pageNo = 1; // 范围从1开始

    public DetailListFragment() {
        adapter = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.details_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        setupActionBar(view);
        setupRecyclerView();

        // Needs the presenter injected and the adapter built by this point, since a page-1 result
        // goes straight to initDetails.
        detailListPresenter.start();
    }

    private void setupActionBar(View view) {
        View backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void setupRecyclerView() {
        // 设置RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        InsetDividerDecoration decoration = new InsetDividerDecoration(
            getResources().getDimensionPixelSize(R.dimen.ns_dp_4), getResources().getDimensionPixelSize(R.dimen.ns_dp_4),
            ContextCompat.getColor(getContext(), R.color.dividerColor_sc));
        recyclerView.addItemDecoration(decoration);

        // 设置数据以及数据监听
        adapter = new DetailAdapter();
        View view = View.inflate(getContext(), R.layout.empty_layout, null);
        adapter.setEmptyView(view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Kept off until initDetails learns whether more than one page exists.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                detailListPresenter.loadDetails(pageNo);
            }
        });

        // 设置刷新相关
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent_sc));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: page 1 makes the presenter show the spinner and replace the
                // whole list.
                pageNo = 1;
                detailListPresenter.loadDetails(pageNo);
            }
        });
    }

    @Override
    public void initDetails(DetailsResponse detailsResponse) {
        // After page 1 this becomes 2, so the first load-more asks for page 2.
        pageNo += 1;

        adapter.setNewData(detailsResponse.details);

        // With pageSize 10 and total 25, load-more is enabled; with a total of 10 or less it stays
        // off.
        if (detailsResponse.pageSize < detailsResponse.total) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
    }

    @Override
    public void loadMoreDetails(DetailsResponse detailsResponse) {
        if (detailsResponse.details == null || detailsResponse.details.isEmpty()) {
            // 数据已经为空，说明已全部加载
            adapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            // Counts the rows shown plus this page before they are appended. With 10 shown, 10 new
            // and a total of 25, 25 > 20 holds, so the module completes and pageNo advances. With
            // a total of 20 the check fails and paging ends.
            if (detailsResponse.total > adapter.getData().size() + detailsResponse.details.size()) {
                adapter.getLoadMoreModule().loadMoreComplete();
                pageNo += 1;
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }

            // Appended in both branches, after the module state is set.
            adapter.addData(detailsResponse.details);
        }
    }

    @Override
    public void loadMoreFailed(String message) {
        // pageNo is left unchanged, so the next load-more asks for the same page, and the message
        // is not shown.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void refreshFailed(String message) {
        swipeRefreshLayout.setRefreshing(false);

        // Only refresh failures raise a toast; load-more failures just change the module state.
        LinkToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void setPresenter(DetailListContract.Presenter presenter) {
        // Called from the presenter's constructor, before onViewCreated uses the presenter.
        this.detailListPresenter = presenter;
    }
}
