/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves: a RecyclerView that
 * asks its OnLoadMoreListener for the next page when the last item scrolls into view, until
 * setNoMore(true). Pull-to-refresh and the loading footer are not drawn.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean pullRefreshEnabled = true;
    private boolean loading = false;
    private boolean noMore = false;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** The progress style of the loading footer; no footer is drawn here. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends (true) or resumes (false) paging. */
    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
    }

    /** A page of pageSize items has arrived; the next scroll to the end may load again. */
    public void refreshComplete(int pageSize) {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null) return;
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (loadMoreListener != null && loadMoreEnabled && !loading && !noMore
                && adapter.getItemCount() > 0 && last >= adapter.getItemCount() - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
