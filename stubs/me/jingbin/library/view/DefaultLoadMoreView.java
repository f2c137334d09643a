// Stand-in for the default load-more row of ByRecyclerView (me.jingbin.library), which no registry
// serves: a single TextView showing the current BaseLoadMore state; it is its own failure view.
package me.jingbin.library.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DefaultLoadMoreView extends TextView implements BaseLoadMore {
    private final int basePadding;

    public DefaultLoadMoreView(Context context) {
        super(context);
        basePadding = dp(12);
        setGravity(Gravity.CENTER);
        setPadding(0, basePadding, 0, basePadding);
        setState(STATE_COMPLETE);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING: setText("正在加载…"); break;
            case STATE_NOMORE: setText("没有更多了"); break;
            case STATE_FAILURE: setText("加载失败，点击重试"); break;
            default: break;
        }
        setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingMoreBottomHeight(float heightDp) {
        if (heightDp > 0) {
            setPadding(0, basePadding, 0, basePadding + dp(heightDp));
        }
    }

    @Override
    public View getFailureView() {
        return this;
    }
}
