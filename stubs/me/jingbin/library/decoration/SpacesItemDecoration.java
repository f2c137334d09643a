// Stand-in for SpacesItemDecoration (me.jingbin.library), which no registry serves: draws a drawable
// after each item of a linear list, skipping the first/last n items.
package me.jingbin.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a gap below each item (vertical) or to its right (horizontal), and onDraw paints the
 * divider into that gap, following the child's translation. With 10 items, header 1 and footer 1,
 * only positions 1 to 8 get one.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    /** 0 = horizontal, 1 = vertical (LinearLayoutManager constants). */
    private final int orientation;
    private int headerNoShowSize;
    private int footerNoShowSize;
    private Drawable divider;

    public SpacesItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /** No divider after the first {@code headerNoShowSize} items nor after the last {@code footerNoShowSize}. */
    public SpacesItemDecoration setNoShowDivider(int headerNoShowSize, int footerNoShowSize) {
        this.headerNoShowSize = headerNoShowSize;
        this.footerNoShowSize = footerNoShowSize;
        return this;
    }

    public SpacesItemDecoration setDrawable(int drawableResId) {
        divider = ContextCompat.getDrawable(context, drawableResId);
        return this;
    }

    private boolean vertical() {
        return orientation == 1;
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        int s = vertical() ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a plain colour, still gets a 1 px gap.
        return s <= 0 ? 1 : s;
    }

    private boolean shows(int position, int count) {
        return divider != null && position != RecyclerView.NO_POSITION
                && position >= headerNoShowSize && position < count - footerNoShowSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (!shows(parent.getChildAdapterPosition(view), state.getItemCount())) {
            return;
        }
        if (vertical()) {
            outRect.bottom = size();
        } else {
            outRect.right = size();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int count = state.getItemCount();
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!shows(parent.getChildAdapterPosition(child), count)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical()) {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
