/*
 * Checks the loan tab of the home screen for a signed-in user. With the default server data, the
 * tab shows four product rows with their amount, term and rate lines and the end-of-list footer.
 * It refreshes on a pull, opens a product page from a row, and sends the user to RegisterActivity
 * when the token is rejected. With status 1 in the launch intent, the tab shows a single row that
 * opens the offer page.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.RegisterActivity;

import org.junit.Test;

import app.util.PrefsHelper;
import me.jingbin.library.ByRecyclerView;

public class LoanFragmentTest extends HomeTestBase {

    @Test
    public void loanTabListsEndsRefreshesAndOpensRows() throws Exception {
        signIn("13800000031");
        startHome(new Intent());
        ByRecyclerView list = list(R.id.loan_loan_list);
        tab(1);
        // The rows arrive from a background request, so the test pumps the looper until the first
        // name shows.
        idleUntil(() -> "安居信用贷".equals(name(list, 0)));
        View first = row(list, 0);
        assertEquals("￥100000", text(first, R.id.highest_quota_money));
        assertEquals("最高期限：36个月", text(first, R.id.highest_dateline));
        assertEquals("月利率：0.8%", text(first, R.id.monthly_Interest_Rate));
        assertEquals("花溪分期购", name(list, 3));
        // There is no fifth row, and the no-more footer checked below shows that no further page
        // is expected.
        assertNull(name(list, 4));
        assertEquals(View.VISIBLE, loadMore(list).findViewById(R.id.tv_no_more).getVisibility());

        pull(list);
        assertTrue(list.isRefreshing());
        idleUntil(() -> !list.isRefreshing());
        assertEquals(View.VISIBLE, loadMore(list).findViewById(R.id.tv_no_more).getVisibility());
        row(list, 3).performClick();
        String url = opened();
        assertEquals(BASE + "pages/product/204.html", url);
        applied(url, 1);

        // ApiServer accepts only tokens it issued at login, so this value fails the session check
        // with code 402 on the next list request.
        PrefsHelper.putString("access_token", "expired");
        pull(list);
        assertEquals(RegisterActivity.class.getName(), startedName());
        assertTrue(home.isFinishing());
        assertFalse(list.isRefreshing());
        assertEquals("", PrefsHelper.getString("user_id"));
    }

    @Test
    public void localOfferOnLoanTab() throws Exception {
        signIn("13800000032");
        startHome(new Intent().putExtra("status", "1"));
        ByRecyclerView list = list(R.id.loan_loan_list);
        tab(1);
        assertEquals("闪电分期", name(list, 0));
        // Exactly one row is shown in this mode.
        assertNull(name(list, 1));
        row(list, 0).performClick();
        assertEquals(BASE + "pages/offer.html", opened());
    }
}
