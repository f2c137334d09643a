// Stand-in for ByRecyclerView (me.jingbin.library), which no registry serves: a RecyclerView that
// wraps the app's adapter with header views, footer views and a load-more row, reports item clicks
// by data position, and offers pull-to-refresh and load-more callbacks.
//
// Pull-to-refresh: with an OnRefreshListener set and the list at the top (!canScrollVertically(-1))
// both at ACTION_DOWN and at ACTION_UP, a finger moving down more than 60dp between ACTION_DOWN and
// ACTION_UP sets refreshing and calls onRefresh(); setRefreshing(false) ends it. The DOWN y is taken
// from onInterceptTouchEvent or onTouchEvent, the check runs in onTouchEvent on ACTION_UP.
// Load more: with an OnLoadMoreListener set, when the scroll state becomes SCROLL_STATE_IDLE
// (onScrollStateChanged) and the end of the list is reached, while not loading, not "no more" and
// not refreshing, the load-more row shows STATE_LOADING and onLoadMore() is called.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.view.BaseLoadMore;
import me.jingbin.library.view.DefaultLoadMoreView;

public class ByRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnItemChildClickListener {
        default void onItemChildClick(View view, int position) {
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_HEADER = 10_000_000;
    private static final int TYPE_FOOTER = 20_000_000;
    private static final int TYPE_LOAD_MORE = 30_000_000;
    private static final float PULL_THRESHOLD_DP = 60f;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** Holds the load-more view so that a GONE load-more view takes no space. */
    private FrameLayout loadMoreContainer;
    private BaseLoadMore loadMoreView;
    private int loadState = BaseLoadMore.STATE_COMPLETE;
    private boolean footViewEnabled = true;
    private boolean refreshing;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private WrapAdapter wrapAdapter;
    private float downY = Float.NaN;
    private boolean downAtTop;

    public ByRecyclerView(Context context) {
        this(context, null);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ByRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- listeners and state ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * The child-click listener is only stored here and nothing calls it, while the library reports
     * clicks on child views that the adapter registers through its view holder.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        boolean changed = (onLoadMoreListener == null) != (listener == null);
        onLoadMoreListener = listener;
        if (changed) {
            notifyWrapper();
        }
    }

    /**
     * Only the flag changes here: no refresh header is shown, animated or hidden, while the
     * library's setRefreshing(false) also collapses its pull-down header.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setFootViewEnabled(boolean enabled) {
        if (footViewEnabled != enabled) {
            footViewEnabled = enabled;
            notifyWrapper();
        }
    }

    public void setLoadingMoreView(BaseLoadMore view) {
        loadMoreView = view;
        FrameLayout container = loadMoreContainer();
        container.removeAllViews();
        View v = (View) view;
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View failure = view.getFailureView();
        if (failure != null) {
            failure.setOnClickListener(x -> {
                if (loadState == BaseLoadMore.STATE_FAILURE && onLoadMoreListener != null) {
                    startLoadMore();
                }
            });
        }
        view.setState(loadState);
    }

    public void loadMoreComplete() {
        setLoadState(BaseLoadMore.STATE_COMPLETE);
    }

    public void loadMoreEnd() {
        setLoadState(BaseLoadMore.STATE_NOMORE);
    }

    public void loadMoreFail() {
        setLoadState(BaseLoadMore.STATE_FAILURE);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(view);
        notifyWrapper();
    }

    public void addFooterView(int layoutResId) {
        footers.add(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
        notifyWrapper();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
            wrapAdapter = null;
        }
        if (adapter != null) {
            wrapAdapter = new WrapAdapter(adapter);
        }
        super.setAdapter(wrapAdapter);
    }

    private FrameLayout loadMoreContainer() {
        if (loadMoreContainer == null) {
            loadMoreContainer = new FrameLayout(getContext());
            loadMoreContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return loadMoreContainer;
    }

    private void setLoadState(int state) {
        loadState = state;
        if (loadMoreView != null) {
            loadMoreView.setState(state);
        }
    }

    private void startLoadMore() {
        setLoadState(BaseLoadMore.STATE_LOADING);
        onLoadMoreListener.onLoadMore();
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    // ---- pull to refresh ----

    private void onDown(MotionEvent e) {
        downY = e.getY();
        downAtTop = !canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(e);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(e);
        }
        boolean pulled = false;
        if (action == MotionEvent.ACTION_UP) {
            float dy = e.getY() - downY;
            float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
            pulled = onRefreshListener != null && !refreshing && downAtTop && dy > threshold
                    && !canScrollVertically(-1);
            downY = Float.NaN;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = Float.NaN;
        }
        if (pulled) {
            // Set before super so that the scroll state going idle does not also start a load-more.
            refreshing = true;
            // A new first page may have more pages again.
            if (loadState == BaseLoadMore.STATE_NOMORE || loadState == BaseLoadMore.STATE_FAILURE) {
                setLoadState(BaseLoadMore.STATE_COMPLETE);
            }
        }
        boolean handled = super.onTouchEvent(e);
        if (pulled) {
            onRefreshListener.onRefresh();
        }
        return handled;
    }

    // ---- load more ----

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && onLoadMoreListener != null && !refreshing
                && loadState != BaseLoadMore.STATE_LOADING && loadState != BaseLoadMore.STATE_NOMORE
                && atEnd()) {
            startLoadMore();
        }
    }

    private boolean atEnd() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!canScrollVertically(1)) {
            return true;
        }
        LayoutManager lm = getLayoutManager();
        View last = getChildAt(getChildCount() - 1);
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == adapter.getItemCount() - 1
                // a hidden load-more row has no height and never counts as visible, yet it may be laid out
                || last != null && getChildAdapterPosition(last) == adapter.getItemCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    // ---- wrapper adapter ----

    private final class WrapAdapter extends Adapter<ViewHolder> {
        @SuppressWarnings("rawtypes")
        private final Adapter inner;
        /**
         * Every change of the inner adapter becomes a full notifyDataSetChanged here, so range
         * updates and their item animations do not happen; the library forwards each range with
         * its position shifted by the header count.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter<?> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private int footerCount() {
            return footViewEnabled ? footers.size() : 0;
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footerCount() + (onLoadMoreListener != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int h = headers.size();
            if (position < h) {
                return TYPE_HEADER + position;
            }
            int p = position - h;
            int n = inner.getItemCount();
            if (p < n) {
                return inner.getItemViewType(p);
            }
            p -= n;
            return p < footerCount() ? TYPE_FOOTER + p : TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                if (loadMoreView == null) {
                    setLoadingMoreView(new DefaultLoadMoreView(getContext()));
                }
                return new ViewHolder(loadMoreContainer()) { };
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
                return new ViewHolder(footers.get(viewType - TYPE_FOOTER)) { };
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return new ViewHolder(headers.get(viewType - TYPE_HEADER)) { };
            }
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAbsoluteAdapterPosition() - headers.size();
                if (onItemClickListener != null && p >= 0 && p < inner.getItemCount()) {
                    onItemClickListener.onClick(v, p);
                }
            });
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - headers.size();
            if (p >= 0 && p < inner.getItemCount()) {
                inner.onBindViewHolder(holder, p);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int p = position - headers.size();
            if (p >= 0 && p < inner.getItemCount()) {
                inner.onBindViewHolder(holder, p, payloads);
            }
        }
    }
}
