/*
 * Drives the guide screen under Robolectric. The three-page pager shows the start button only on
 * its last page. Both the start and skip buttons clear the "is_guide" preference, open the next
 * screen and finish the guide.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bohefq.money.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.PrefsHelper;
import testsupport.AppTestBase;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void threePagesStartOnLastOpensRegister() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.lead_viewPager);
        View start = guide.findViewById(R.id.stb_now);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        // Pages are visited out of order, including leaving page 2 and coming back, so the button
        // must hide again on every other page and not only appear once; page 2 is the last of the
        // three.
        for (int page : new int[] {1, 2, 1, 2, 0, 2}) {
            pager.setCurrentItem(page, false);
            assertEquals("page " + page, page == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
        }
        start.performClick();
        // Without a signed-in session, start goes to register.
        assertFalse(PrefsHelper.getBoolean("is_guide", true));
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipOpensHomeWhenSignedIn() {
        // The signed-in flag is stored before the activity is built, so skip goes to home and not
        // to register as in the test above.
        PrefsHelper.putBoolean("is_login", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.stb_skip).performClick();
        assertFalse(PrefsHelper.getBoolean("is_guide", true));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
