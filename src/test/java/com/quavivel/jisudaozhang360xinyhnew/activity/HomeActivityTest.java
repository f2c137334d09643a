/*
 * Exercises the home screen after a sign-in. It checks that the bottom tabs and the pager stay in
 * step, what every resume fetches, a one-time restart driven by the offer status, and the back
 * key. Each test signs in with its own phone number before startHome. The inherited helpers tab,
 * idle, resume, settle and started then work on the shared home activity.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bohefq.money.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quavivel.jisudaozhang360xinyhnew.fragment.HomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.util.AppState;
import app.util.LogUtils;
import app.util.PrefsHelper;

public class HomeActivityTest extends HomeTestBase {

    @Test
    public void tabsSwitchThePagerBothWays() throws Exception {
        signIn("13800000051");
        startHome(new Intent());
        ViewPager pager = home.findViewById(R.id.viewPager);
        BottomNavigationView tabs = home.findViewById(R.id.bottomNaView);
        int[] items = {R.id.item_homepage, R.id.item_loan, R.id.item_mine};
        // Tab to pager: selecting tab 1, 2 and then 0 must move the pager to the same index each
        // time.
        for (int page : new int[] {1, 2, 0}) {
            tab(page);
            assertEquals(page, pager.getCurrentItem());
        }
        // Pager to tab: items maps a page index to its menu id, so page 2 must select item_mine
        // and page 1 must select item_loan.
        for (int page : new int[] {2, 1}) {
            pager.setCurrentItem(page);
            idle();
            assertEquals(items[page], tabs.getSelectedItemId());
        }
        // The window count is taken before the long clicks, so the check below shows that
        // long-pressing each tab adds no window and leaves the pager on page 1 from the last loop.
        ShadowWindowManagerImpl windows = Shadow.extract(home.getSystemService(WindowManager.class));
        int open = windows.getViews().size();
        for (int page = 0; page < 3; page++) {
            View item = ((ViewGroup) tabs.getChildAt(0)).getChildAt(page);
            assertTrue(item.performLongClick());
            idle();
        }
        assertEquals(open, windows.getViews().size());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void everyResumeAsksTheTitleAndTestEnvUploadsInit() throws Exception {
        // Logging is switched on so that ShadowLog captures the upload and title logs asserted
        // below.
        LogUtils.enabled = true;
        signIn("13800000052");
        startHome(new Intent());
        assertEquals(BASE + "pages/offer.html", PrefsHelper.getString("fake_links"));
        // Clearing the stored link first means the wait below can only pass if the second resume
        // fetched it again.
        PrefsHelper.putString("fake_links", "");
        resume();
        idleUntil(() -> (BASE + "pages/offer.html").equals(PrefsHelper.getString("fake_links")));
        assertEquals("13800000052", AppState.term);
        assertEquals("50000", ((TextView) home.findViewById(R.id.amount)).getText().toString());
        assertNull(nextStarted());
        // With test_env still set from sign-in, the public-IP upload is logged, and its message
        // begins with the status 200.
        assertTrue(ShadowLog.getLogsForTag("上传公网IP：").get(0).msg.startsWith("200"));

        ShadowLog.clear();
        // With test_env off, a fresh home must still log the title request but must log no IP
        // upload.
        PrefsHelper.putBoolean("test_env", false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertTrue(ShadowLog.getLogsForTag("getTitleData").size() > 0);
        assertTrue(ShadowLog.getLogsForTag("上传公网IP：").isEmpty());
    }

    @Test
    public void localOfferStatusRestartsHomeOnce() throws Exception {
        signIn("13800000053");
        startHome(new Intent());
        // The first start reads the local offer status and restarts home with status "1" in a new,
        // cleared task.
        Intent restart = started();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("1", restart.getStringExtra("status"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        // Starting home from that restart intent and resuming it must start nothing more, so the
        // restart happens only once.
        startHome(restart);
        resume();
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void backOpensTheLauncher() throws Exception {
        signIn("13800000054");
        startHome(new Intent());
        // Only the key-down event is sent; back then opens the launcher through a HOME intent and
        // leaves this activity running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent launcher = nextStarted();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }
}
