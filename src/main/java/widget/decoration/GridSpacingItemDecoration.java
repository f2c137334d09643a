/*
 * Sets each RecyclerView item's offsets from its column, which is its relative position modulo the
 * span count. The span count is taken from a GridLayoutManager, or is 1 for any other manager.
 */
package widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid, and around it when includeEdge is set. setRange(start,
 * end) leaves the first start and the last end items (headers, footers) without spacing.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;
    private int start;
    private int end;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingItemDecoration setRange(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1), for a view that has been removed, also lands below zero and gets no
        // offsets.
        int position = parent.getChildAdapterPosition(view) - start;
        // E.g. 10 items with start 1 and end 2: adapter positions 1 to 7 get spacing, as relative
        // positions 0 to 6.
        if (position < 0 || position >= state.getItemCount() - start - end) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // Assumes every item takes exactly one span.
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 30 and 3 spans, columns get left/right of 30/10, 20/20 and 10/30, so
            // every gap and both edges come to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same numbers without edges: 0/20, 10/10 and 20/0, giving gaps of 30 and flush outer
            // edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
