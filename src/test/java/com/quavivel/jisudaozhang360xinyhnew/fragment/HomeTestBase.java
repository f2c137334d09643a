package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.HomeActivity;
import com.quavivel.jisudaozhang360xinyhnew.activity.WebviewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.fragment.MineFragment;
import app.util.AppState;
import me.jingbin.library.ByRecyclerView;
import testsupport.AppTestBase;

/** The signed-in home screen and its lists; test methods named localOffer* get server status "1". */
public abstract class HomeTestBase extends AppTestBase {

    protected static final String BASE = "http://127.0.0.1:8686/";

    @Rule
    public final TestName test = new TestName();
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    @Override
    protected String displayMode() {
        return test.getMethodName().startsWith("localOffer") ? "1" : "2";
    }

    /** Opens the home screen (after signIn) and waits for the title answer. */
    protected HomeActivity startHome(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        idleUntil(() -> AppState.status != null);
        return home;
    }

    /** The top entry (prodType 3) has come, which the homepage hands to the mine tab. */
    protected static void topEntryLoaded() {
        idleUntil(() -> !MineFragment.Companion.getHomePageList().isEmpty());
    }

    protected void resume() {
        controller.pause().resume();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Passes the app's 2 s click throttle, as a user does between taps. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected View tab(int index) {
        View item = ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNaView)).getChildAt(0)).getChildAt(index);
        item.performClick();
        idle();
        return item;
    }

    protected ByRecyclerView list(int id) {
        return home.findViewById(id);
    }

    /** The row at the adapter position (headers included), scrolled into view. */
    protected static View row(ByRecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    protected static String name(ByRecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? null : text(row, R.id.loan_name);
    }

    /** Scrolls to the end and lets the list settle, which asks for more; returns the load-more row. */
    protected static View loadMore(ByRecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100_000);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** A finger pulls the list down from the top by 100dp. */
    protected static void pull(ByRecyclerView list) {
        row(list, 0);
        float dp = list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50 * dp},
                {MotionEvent.ACTION_MOVE, 100 * dp}, {MotionEvent.ACTION_UP, 100 * dp}};
        for (float[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) m[0], 100, 20 + m[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Gives a request that should not come time to arrive. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** The next screen the app opened, waiting for it. */
    protected static Intent started() {
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    protected static String startedName() {
        return started().getComponent().getClassName();
    }

    /** The web page the app opened next. */
    protected static String opened() {
        Intent intent = started();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webUrl");
    }

    protected static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits until the server has recorded the applies for the product page. */
    protected static void applied(String productUrl, int count) {
        idleUntil(() -> page(productUrl).contains("申请次数：" + count + "<"));
    }
}
