/*
 * ViewPager whose swipe paging can be switched off and which gives the same window insets to every
 * page. scrollable starts false, so touch paging stays off until setScrollable(true). Only the
 * two-argument constructor installs the listener that re-requests insets; that is the constructor
 * layout inflation uses.
 */
package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

public final class SlideViewpager extends ViewPager {
    public boolean scrollable;

    public SlideViewpager(Context context) {
        super(context);
    }

    public SlideViewpager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Ask for the insets again whenever a page is added.
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                SlideViewpager.this.requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets windowInsets) {
        // In super, the first page that consumes the insets stops them reaching the others.
        // Redispatching the original insets to each child undoes that, and the last child's result
        // becomes the return value. If the insets arrive already consumed, super's result is
        // returned as is.
        WindowInsets dispatchApplyWindowInsets = super.dispatchApplyWindowInsets(windowInsets);
        // Hand every page the same original insets.
        if (!windowInsets.isConsumed()) {
            int childCount = getChildCount();
            if (childCount > 0) {
                int i = 0;
                do {
                    dispatchApplyWindowInsets = getChildAt(i).dispatchApplyWindowInsets(windowInsets);
                    i++;
                } while (i < childCount);
            }
        }
        return dispatchApplyWindowInsets;
    }

    // A swipe turns pages only while scrollable is set.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also leaves the touch unhandled by the pager, so it goes back to the
        // parent.
        return this.scrollable && super.onTouchEvent(ev);
    }

    public final void setScrollable(boolean z) {
        this.scrollable = z;
    }
}
