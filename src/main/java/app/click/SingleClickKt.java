/*
 * Throttles view clicks: setSingleClickListener installs a listener that fills in defaults through
 * handleThrottledClick (the config interval, window scope on), and performSingleClick then runs
 * the real listener only if enough uptime has passed since the last accepted click. The last
 * accepted time is a Long tag kept on the clicked view, or on a screen-wide holder when window
 * scope applies and an activity window is found.
 */
package app.click;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import com.bohefq.money.R;

public final class SingleClickKt {

    public static final void performSingleClick(View view, int interval, boolean useWindowScope, View.OnClickListener onClickListener) {
        // With a window scope the last click time is kept on the decor view, so all views of the screen share it
        View tagHolder = view;
        if (useWindowScope) {
            Activity activity = findActivity(view);
            Window window = activity == null ? null : activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                tagHolder = decorView == null ? tagHolder : decorView;
            }
        }
        Object tag = tagHolder.getTag(R.id.single_click_tag_last_single_click_millis);
        Long lastClickMillis = tag instanceof Long ? (Long) tag : null;
        // With no tag yet, the last time counts as zero. For example, last 5000 and now 5600 with
        // interval 1000 gives 600, so the click is dropped.
        long elapsedMillis = SystemClock.uptimeMillis() - (lastClickMillis == null ? 0 : lastClickMillis.longValue());
        if (interval <= elapsedMillis) {
            // The time is recorded only for accepted clicks, so repeated dropped taps don't extend
            // the blocked period.
            tagHolder.setTag(R.id.single_click_tag_last_single_click_millis, Long.valueOf(SystemClock.uptimeMillis()));
            onClickListener.onClick(view);
        }
    }

    public static final Activity findActivity(View view) {
        Context context = view.getContext();
        // Walks base contexts until an Activity is found; a context that is not a wrapper ends the
        // search with null.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                context = null;
                break;
            } else if (context instanceof Activity) {
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return (Activity) context;
    }

    public static final void setSingleClickListener(View view, Integer interval, Boolean windowScope, View.OnClickListener onClickListener) {
        // A null listener leaves the view's current click listener in place.
        if (onClickListener == null) {
            return;
        }
        view.setOnClickListener(clickedView -> handleThrottledClick(view, interval, windowScope, onClickListener, clickedView));
    }

    public static final void handleThrottledClick(View view, Integer intervalOrNull, Boolean windowScope, View.OnClickListener onClickListener, View clickedView) {
        int interval = intervalOrNull == null ? ClickIntervalConfig.instance.getIntervalMillis() : intervalOrNull.intValue();
        if (windowScope == null) {
            windowScope = Boolean.TRUE;
        }
        performSingleClick(view, interval, windowScope.booleanValue(), onClickListener);
    }
}
