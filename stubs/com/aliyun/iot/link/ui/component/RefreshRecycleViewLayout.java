// Stand-in for the Aliyun IoT UI kit's RefreshRecycleViewLayout (com.aliyun.iot.link.ui.component):
// a SwipeRefreshLayout around a RecyclerView, with an empty view and load-more at the list's end.
package com.aliyun.iot.link.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshRecycleViewLayout extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final FrameLayout frame;
    private final RecyclerView recyclerView;
    private View emptyView;
    private OnLoadMoreListener loadMoreListener;
    /** Set by fullLoad: every page is loaded, so the end of the list asks for no more. */
    private boolean full;
    private boolean loadingMore;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
            updateEmptyView(true);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public RefreshRecycleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        frame.addView(recyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !full && !loadingMore && loadMoreListener != null && !rv.canScrollVertically(1)) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean canChildScrollUp() {
        return recyclerView.canScrollVertically(-1);
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                full = false;
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void fullLoad() {
        full = true;
        loadingMore = false;
    }

    public RecyclerView getTargetView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /** Inflates the layout over the list; it shows while the list is empty. */
    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            frame.removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, frame, false);
        emptyView.setVisibility(GONE);
        frame.addView(emptyView);
    }

    /**
     * Shows the empty view when {@code show} is set and the list has no items, else hides it.
     * After every change of the adapter's data it is shown again for an empty list.
     */
    public void updateEmptyView(boolean show) {
        if (emptyView != null) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            boolean empty = adapter == null || adapter.getItemCount() == 0;
            emptyView.setVisibility(show && empty ? VISIBLE : GONE);
        }
    }
}
