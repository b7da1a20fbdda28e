/*
 * Shows the paged scene log list and acts as the view for LogListPresenter, which must be attached
 * through setPresenter before onViewCreated calls start. Page 1 comes from start or a
 * pull-to-refresh and lands in initLogs. Later pages come from the adapter's load-more callback
 * and land in loadMoreLogs. The fragment keeps the next page number itself, and a decoration
 * groups rows under weekday headers taken from the items.
 */
package com.elmerio.home.iot.scene.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.home.iot.scene.R;
import com.elmerio.home.iot.scene.data.LogsResponse;
import com.elmerio.home.iot.scene.details.DetailsActivity;
import com.elmerio.home.iot.scene.entities.Log;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class LogListFragment extends Fragment implements LogListContract.View , LoadMoreModule {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LogAdapter adapter;
    private LogListContract.Presenter logListPresenter;

    /**
     * Next page to request, reset to 1 on refresh. Because start loads page 1 and initLogs
     * advances this, the first load-more asks for page 2.
     */
    private int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.log_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        setupActionBar(view);
        setupRecyclerView();

        // logListPresenter must already be set here; the presenter's constructor sets it through
        // setPresenter.
        logListPresenter.start();
    }

    private void setupActionBar(View root) {
        root.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LogListFragment.this.getActivity() != null)
                    LogListFragment.this.getActivity().finish();
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LogAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        View emptyView = View.inflate(getContext(), R.layout.empty_layout, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log log = LogListFragment.this.adapter.getItem(position);
                // Only failed rows (result 0) open the details screen, passing the group id and
                // the log's id, scene id and time.
                if (log != null && log.result == 0)
                    DetailsActivity.start(getContext(),logListPresenter.groupId(),log.id,log.sceneId,log.time);
            }
        });
        SceneLogListDecoration sceneLogListDecoration = new SceneLogListDecoration(getContext(), new SceneLogListDecoration.DecorationCallback() {
            @Override
            public String getTimeStr(int position) {
                // Returns an empty string for an empty list, for position -1 (a view no longer
                // bound to the adapter) and for a position equal to the data size; the decoration
                // treats an empty string as no header.
                if (LogListFragment.this.adapter.getData().size() > 0
                        && LogListFragment.this.adapter.getData().size() != position && position != -1) {
                    if (LogListFragment.this.adapter.getItem(position) != null)
                        return LogListFragment.this.adapter.getItem(position).getHeadWeekday();

                }
                return "";
            }

            @Override
            public boolean isFirstInGroup(int position) {
                // For example, headers Mon, Mon, Tue give true, false, true.
                if (position == -1)
                    return false;
                if (position == 0) {
                    return true;
                } else {
                    String preTime = LogListFragment.this.adapter.getItem(position - 1).getHeadWeekday();
                    String nowTime = LogListFragment.this.adapter.getItem(position).getHeadWeekday();
                    return nowTime != null && !nowTime.equals(preTime);
                }
            }
        });
        recyclerView.addItemDecoration(sceneLogListDecoration);

        // Load-more stays off until initLogs learns whether the total exceeds one page.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The presenter routes any page other than 1 back to loadMoreLogs or
                // loadMoreFailed.
                logListPresenter.loadLogs(pageNo);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent_sc));
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reset before the reload so that initLogs advances it to 2 again.
                        pageNo = 1;
                        logListPresenter.updateTimestamp(System.currentTimeMillis());
                    }
                });

    }

    @Override
    public void initLogs(LogsResponse logsResponse) {
        pageNo++;
        adapter.setNewData(logsResponse.logs);

        // With total 25 and pageSize 10 load-more turns on; with total 8 it stays off.
        adapter.getLoadMoreModule().setEnableLoadMore(logsResponse.total > logsResponse.pageSize);
    }

    @Override
    public void loadMoreLogs(LogsResponse logsResponse) {
        if (logsResponse.logs != null && !logsResponse.logs.isEmpty()) {
            // Counts the rows held after this page is appended. With 10 held, 10 new and a total
            // of 25, 25 > 20, so the footer resets and the page advances. With a total of 20 the
            // list ends.
            if (logsResponse.total > (adapter.getData().size() + logsResponse.logs.size())) {
                adapter.getLoadMoreModule().loadMoreComplete();
                pageNo++;
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
            adapter.addData(logsResponse.logs);
        } else {
            // An empty or missing page also ends paging, with the end footer hidden.
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }

    }

    @Override
    public void loadMoreFailed(String message) {
        // The message is not shown, and pageNo is unchanged, so a retry asks for the same page.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void refreshFailed(String message) {
        swipeRefreshLayout.setRefreshing(false);
        LinkToast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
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
    public void setPresenter(LogListContract.Presenter presenter) {
        this.logListPresenter = presenter;
    }

}
