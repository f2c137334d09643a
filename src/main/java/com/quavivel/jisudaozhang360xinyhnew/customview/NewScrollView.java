/*
 * RecyclerView-based list that reports vertical scroll changes to one optional listener. Each
 * report gives the old and new top offsets and the direction.
 */
package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.content.Context;
import android.util.AttributeSet;

import me.jingbin.library.ByRecyclerView;

public class NewScrollView extends ByRecyclerView {
    public OnScrollListener scrollListener = null;

    public interface OnScrollListener {
        void onScrolled(int oldTop, int top, boolean up);
    }

    public NewScrollView(Context context) {
        super(context);
    }

    public NewScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // up is true when the top offset shrinks, for example from 300 to 250. A change where the
        // old and new top are equal, such as a horizontal-only move, sends no callback.
        if (this.scrollListener != null) {
            boolean up = false;
            if (oldt < t) {
                up = false;
            } else if (oldt > t) {
                up = true;
            } else {
                return;
            }
            this.scrollListener.onScrolled(oldt, t, up);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }
}
