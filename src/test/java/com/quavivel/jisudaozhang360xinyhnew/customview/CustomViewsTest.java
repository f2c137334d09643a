/*
 * Checks the app's small custom views directly in a Robolectric context: the load-more footer's
 * visible parts per state, the scroll view's direction callback, the web progress bar's drawing,
 * the slide pager's scroll switch, and how two containers hand window insets to their children.
 * Most views are built without an activity and driven by calling layout, draw, callbacks or touch
 * dispatch by hand. Only the pager is attached to a resumed activity so that it is measured and
 * can turn pages. The insets helper sets a static View flag and resets it to false in finally, so
 * other tests are not affected.
 */
package com.quavivel.jisudaozhang360xinyhnew.customview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import androidx.viewpager.widget.PagerAdapter;
import com.bohefq.money.R;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import testsupport.AppTestBase;

public class CustomViewsTest extends AppTestBase {

    /** The footer, then loading, no more, failed, spacer: V shown, - not. */
    private static String states(LoadMoreView footer, int state) {
        // setState must run before the visibilities are read; the order of the array fixes which
        // letter stands for which view.
        footer.setState(state);
        StringBuilder text = new StringBuilder();
        for (View v : new View[] {footer, footer.findViewById(R.id.ll_more_loading), footer.findViewById(R.id.tv_no_more),
                footer.getFailureView(), footer.findViewById(R.id.view_bottom)}) {
            text.append(v.getVisibility() == View.VISIBLE ? "V" : "-");
        }
        return text.toString();
    }

    @Test
    public void loadMoreViewShowsOneOfFourStatesAndTheSpacerOnlyOnceItHasAHeight() {
        LoadMoreView footer = new LoadMoreView(app());
        // State 0 shows loading, 1 hides the whole footer while its loading child keeps its own
        // visibility, 2 shows no more, and 3 shows the failure view.
        assertEquals("VV---", states(footer, 0));
        assertEquals("-V---", states(footer, 1));
        assertEquals("V-V--", states(footer, 2));
        footer.setLoadingMoreBottomHeight(0f);
        assertEquals("V--V-", states(footer, 3));
        // The spacer stays hidden while its height is 0 and appears once 10 is set; 10 becomes 20
        // px, so the value is taken in dp at density 2.
        footer.setLoadingMoreBottomHeight(10f);
        assertEquals("V-V-V", states(footer, 2));
        assertEquals(20, footer.findViewById(R.id.view_bottom).getLayoutParams().height); // xhdpi
    }

    @Test
    public void newScrollViewReportsDirectionOnlyWhenTheOffsetChanges() {
        NewScrollView list = new NewScrollView(app());
        List<String> events = new ArrayList<>();
        // up is true when the offset shrinks. The second call is dropped because t equals oldT, so
        // two calls give two events.
        list.setOnScrollListener((oldT, t, up) -> events.add(oldT + ">" + t + " " + up));
        list.onScrollChanged(0, 50, 0, 0);
        list.onScrollChanged(0, 50, 0, 50);
        list.onScrollChanged(0, 20, 0, 50);
        assertEquals(List.of("0>50 false", "50>20 true"), events);
    }

    @Test
    public void progressBarDrawsThatShareOfItsWidth() {
        Progress_webview bar = new Progress_webview(app());
        bar.layout(0, 0, 300, 6);
        bar.setProgress(37);
        List<String> rects = new ArrayList<>();
        // The anonymous Canvas records only drawRect calls, so the list proves that the bar draws
        // exactly one rectangle.
        bar.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(left + "," + top + "," + right + "," + bottom + " " + Integer.toHexString(paint.getColor()));
            }
        });
        assertEquals(List.of("0.0,0.0,111.0,6.0 ffff0000"), rects); // 300 × 37 / 100, default red
    }

    /**
     * Adds two children. Each records child*100 plus the top inset, then consumes the insets, so
     * the second child sees them only if the parent dispatches to every child itself. The expected
     * records are 24 from the first child and 124 from the second.
     */
    private static void assertEveryChildGetsTheInsets(ViewGroup parent) {
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            int child = i;
            parent.addView(new View(app()) {
                @Override
                public WindowInsets onApplyWindowInsets(WindowInsets insets) {
                    seen.add(child * 100 + insets.getSystemWindowInsetTop());
                    return WindowInsets.CONSUMED;
                }
            });
        }
        // As before Android R: a child that consumes the insets would stop its later siblings.
        ReflectionHelpers.setStaticField(View.class, "sBrokenInsetsDispatch", true);
        try {
            parent.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build());
        } finally {
            ReflectionHelpers.setStaticField(View.class, "sBrokenInsetsDispatch", false);
        }
        assertTrue(seen.contains(24) && seen.contains(124));
    }

    /** A fast finger swipe from right to left across the pager; the page it shows after. */
    private static int swipe(SlideViewpager pager) {
        // All events share one down time and come 10 ms apart. The 300 px leftward drag over 40 ms
        // is fast enough to count as a fling to the next page; y stays at 200 and metaState is 0.
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 350}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 50}};
        for (int i = 0; i < moves.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, (int) moves[i][0], moves[i][1], 200, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        return pager.getCurrentItem();
    }

    @Test
    public void slideViewpagerTurnsPagesOnlyWhileScrollable() {
        // A real activity window lets the pager be measured and laid out, which it needs before
        // touches can move it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SlideViewpager pager = new SlideViewpager(host, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(app());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        host.setContentView(pager, new ViewGroup.LayoutParams(400, 400));
        // Idling runs the layout pass, so the adapter's two pages exist before the swipes.
        shadowOf(Looper.getMainLooper()).idle();
        // The swipe is ignored until setScrollable(true); after that, the same swipe reaches page
        // 1.
        assertEquals(0, swipe(pager));
        pager.setScrollable(true);
        assertEquals(1, swipe(pager));
    }

    @Test
    public void pagerAndFrameHandEveryChildTheSameInsets() {
        // Under the pre-R dispatch set in the helper, both containers must still deliver the
        // insets to both children.
        assertEveryChildGetsTheInsets(new WindowInsetsFrameLayout(app()));
        assertEveryChildGetsTheInsets(new SlideViewpager(app(), null));
    }
}
