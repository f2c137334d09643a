/*
 * Exercises the signed-in home screen against the local test server through HomeTestBase. Each
 * test signs in with its own phone number and starts HomeActivity. It then drives the product
 * list, banners, header button, credit report icon or first-login prompt, and checks the rows
 * shown, the pages or screens opened, and what the server recorded. Server answers arrive
 * asynchronously, so the tests wait with idleUntil, or with settle where nothing should come.
 * later is called before header taps so that each tap passes the click throttle.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity;
import com.quavivel.jisudaozhang360xinyhnew.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.MineFragment;
import app.util.AppState;
import app.util.PrefsHelper;
import me.jingbin.library.ByRecyclerView;

public class HomepageFragmentTest extends HomeTestBase {

    @Test
    public void productListPagesRefreshesAndOpensRows() throws Exception {
        signIn("13800000011");
        startHome(new Intent());
        ByRecyclerView list = list(R.id.homepage_loan_list);
        // The header takes position 0, so the first product is at 1; its name appearing means page
        // 1 has arrived.
        idleUntil(() -> "橙子速借".equals(name(list, 1)));
        topEntryLoaded();
        settle(); // the top entry's answer asks page 1 again
        View first = row(list, 1);
        assertEquals("￥20000", text(first, R.id.highest_quota_money));
        assertEquals("最高期限：12个月", text(first, R.id.highest_dateline));
        assertEquals("月利率：1.5%", text(first, R.id.monthly_Interest_Rate));
        // Page 1 fills positions 1 to 10, so nothing with a product name is at 11 yet.
        assertEquals("北辰钱包", name(list, 10));
        assertNull(name(list, 11));

        // Scrolling to the end asks for page 2, whose last product lands at 13.
        loadMore(list);
        idleUntil(() -> "晨曦应急借".equals(name(list, 13)));
        // A row opens its product page, and the server counts one apply for that product.
        row(list, 12).performClick();
        String url = opened();
        assertEquals(BASE + "pages/product/112.html", url);
        applied(url, 1);
        // A further load shows the no-more text and starts nothing.
        assertEquals(View.VISIBLE, loadMore(list).findViewById(R.id.tv_no_more).getVisibility());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Emptying the mine tab's list lets topEntryLoaded wait for a fresh top entry after the
        // pull.
        MineFragment.Companion.setHomePageList(new ArrayList<>());
        // Pulling reloads page 1 only, so row 11 disappears before the same paging is checked
        // again.
        pull(list);
        idleUntil(() -> name(list, 11) == null);
        topEntryLoaded();
        settle();
        assertEquals("橙子速借", name(list, 1));
        loadMore(list);
        idleUntil(() -> "晨曦应急借".equals(name(list, 13)));
    }

    @Test
    public void expiredSessionClearsAndOpensRegister() throws Exception {
        signIn("13800000012");
        // With an unknown token the server answers 402. The app shows that answer as a toast,
        // clears the stored user id, opens register and finishes home.
        PrefsHelper.putString("access_token", "expired");
        startHome(new Intent());
        assertEquals(RegisterActivity.class.getName(), startedName());
        assertTrue(home.isFinishing());
        assertEquals("code:402message:登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsHelper.getString("user_id"));
    }

    @Test
    public void localOfferIsTheOnlyRow() throws Exception {
        signIn("13800000013");
        // With status 1 the list holds only the local offer, whose amount carries a thousands
        // separator, and tapping it opens the offer page.
        startHome(new Intent().putExtra("status", "1"));
        ByRecyclerView list = list(R.id.homepage_loan_list);
        idleUntil(() -> "闪电分期".equals(name(list, 1)));
        assertEquals("￥50,000", text(row(list, 1), R.id.highest_quota_money));
        assertNull(name(list, 2));
        row(list, 1).performClick();
        assertEquals(BASE + "pages/offer.html", opened());
    }

    @Test
    public void bannersOpenTheirPages() throws Exception {
        signIn("13800000014");
        startHome(new Intent());
        ByRecyclerView banners = home.findViewById(R.id.center);
        // Each of the three banners opens its own bundled asset page, in order.
        String[] pages = {"skip_one", "skip_two", "skip_three"};
        for (int i = 0; i < pages.length; i++) {
            row(banners, i).performClick();
            assertEquals("file:///android_asset/" + pages[i] + ".html", opened());
        }
    }

    @Test
    public void headerButtonFollowsCertification() throws Exception {
        signIn("13800000015");
        startHome(new Intent());
        topEntryLoaded();
        TextView button = home.findViewById(R.id.right_confirm_used);
        // Before any certification, the button starts the loan demand flow.
        assertEquals("立即申请", button.getText().toString());
        later();
        button.performClick();
        assertEquals(LoanDemandActivity.class.getName(), startedName());

        // Each resume re-reads the flag. With flag 1 the label asks to continue certification, and
        // the tap still opens the loan demand screen.
        PrefsHelper.putInt("continue_certification_flag", 1);
        resume();
        assertEquals("继续认证", button.getText().toString());
        later();
        button.performClick();
        assertEquals(LoanDemandActivity.class.getName(), startedName());

        // Flag 2 turns the text white and makes the tap open the top product page, which the
        // server records as one apply.
        PrefsHelper.putInt("continue_certification_flag", 2);
        resume();
        assertEquals("认证完成", button.getText().toString());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        later();
        button.performClick();
        String url = opened();
        assertEquals(BASE + "pages/product/301.html", url);
        applied(url, 1);

        // The test_env preference takes precedence over the certification label once the screen
        // resumes.
        PrefsHelper.putBoolean("test_env", true);
        resume();
        assertEquals("立即借款", button.getText().toString());
    }

    @Test
    public void creditReportFollowsReportStatus() throws Exception {
        String userId = signIn("13800000016");
        startHome(new Intent());
        View icon = home.findViewById(R.id.title_bottom_ima_tips);
        // Without a report, the icon opens the report page carrying the access token.
        icon.performClick();
        assertEquals(BASE + "pages/report.html?token=" + PrefsHelper.getString("access_token"), opened());

        // Posting a full loan demand for this user gives the server a report, so the next tap
        // opens the PDF through the bundled pdf.html viewer.
        post("api/auth/loan", "accumulationFund=1&socialSecurity=1&houseProperty=1&carProperty=1&sesameScore=1"
                + "&insurancePolicy=1&carLoan=1&houseLoan=1&borrowUse=1&microCredit=1&avAmount=50000&userId=" + userId);
        icon.performClick();
        assertEquals("file:///android_asset/pdf.html?" + BASE + "files/report-" + userId + ".pdf", opened());

        // With test_env set, the tap starts nothing even after a settle.
        PrefsHelper.putBoolean("test_env", true);
        icon.performClick();
        settle();
        assertNull(nextStarted());
    }

    /** Signs in as a first login with a known display mode and waits for the prompt. */
    private Dialog firstLoginPrompt(String phone) throws Exception {
        signIn(phone);
        // The prompt needs isLogin set as well as a known status, so both are written directly
        // before home starts.
        AppState.isLogin = true;
        AppState.status = "2"; // the prompt waits for a known display mode
        startHome(new Intent());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLoginPromptOpensFirstTopProductOnce() throws Exception {
        Dialog prompt = firstLoginPrompt("13800000017");
        // The prompt's main button closes it and opens the first top product, which the server
        // counts once.
        prompt.findViewById(R.id.right_now).performClick();
        assertFalse(prompt.isShowing());
        String url = opened();
        assertEquals(BASE + "pages/product/301.html", url);
        applied(url, 1);

        // Switching tabs away and back must not raise a new prompt: the latest dialog is still the
        // same one.
        tab(1);
        tab(0);
        settle();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstLoginPromptCloseIconOnlyCloses() throws Exception {
        Dialog prompt = firstLoginPrompt("13800000018");
        // The close icon dismisses the prompt without opening anything.
        prompt.findViewById(R.id.homepage_cancel).performClick();
        assertFalse(prompt.isShowing());
        settle();
        assertNull(nextStarted());
    }
}
