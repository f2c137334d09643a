/*
 * Checks the tab opened by tab(2) on the home screen: its phone label and the five rows of its
 * list. Each row is clicked and the screen, page or toast it leads to is checked. The first test
 * signs in with a reachable server. The second stops the server, does not sign in, and also
 * recreates the tab's view. The third shows how a status extra of "1" changes the second row's
 * target.
 */
package app.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.FeedbackActivity;
import com.quavivel.jisudaozhang360xinyhnew.activity.SettingActivity;
import com.quavivel.jisudaozhang360xinyhnew.fragment.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.AppState;
import app.util.PrefsHelper;
import me.jingbin.library.ByRecyclerView;

public class MineFragmentTest extends HomeTestBase {

    @Test
    public void mineTabShowsPhoneAndOpensEntries() throws Exception {
        signIn("13800000041");
        startHome(new Intent());
        topEntryLoaded();
        tab(2);
        // A signed-in number is shown in full.
        assertEquals("13800000041", ((TextView) home.findViewById(R.id.my_phone_num)).getText().toString());
        ByRecyclerView list = list(R.id.mine_loan_list);
        row(list, 0).performClick();
        assertEquals(FeedbackActivity.class.getName(), startedName());
        row(list, 1).performClick();
        String url = opened();
        // Without a status extra, row 1 opens the product page and is then recorded as an
        // application with applied.
        assertEquals(BASE + "pages/product/301.html", url);
        applied(url, 1);
        row(list, 2).performClick();
        Intent privacy = started();
        // The privacy row opens a packaged asset page with its title passed as an extra.
        assertEquals("file:///android_asset/privacy.html", privacy.getStringExtra("webUrl"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        row(list, 3).performClick();
        // The report link carries the stored access token as a query parameter.
        assertEquals(BASE + "pages/report.html?token=" + PrefsHelper.getString("access_token"), opened());
        row(list, 4).performClick();
        assertEquals(SettingActivity.class.getName(), startedName());
    }

    @Test
    public void withoutPhoneOrTopEntry() throws Exception {
        // No server and no sign-in, so no top entry is loaded and the phone label falls back to a
        // masked number.
        stopServer();
        AppState.status = "2";
        startHome(new Intent());
        tab(2);
        assertEquals("135****0000", ((TextView) home.findViewById(R.id.my_phone_num)).getText().toString());
        row(list(R.id.mine_loan_list), 1).performClick();
        // Row 1 with no link only toasts, and nothing is started.
        assertEquals("跳转链接为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The view is destroyed and created again, as a pager does with a page far off screen.
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        home.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        // Marks the page visible again, as a pager would after reattaching it.
        mine.setUserVisibleHint(true);
        // Still five rows: recreating the view neither empties nor doubles the list.
        assertEquals(5, mine.mineAdapter.getItemCount());
    }

    @Test
    public void localOfferFromMineTab() throws Exception {
        signIn("13800000042");
        // With status "1", row 1 opens the local offer page instead of a product page.
        startHome(new Intent().putExtra("status", "1"));
        topEntryLoaded();
        tab(2);
        row(list(R.id.mine_loan_list), 1).performClick();
        assertEquals(BASE + "pages/offer.html", opened());
    }
}
