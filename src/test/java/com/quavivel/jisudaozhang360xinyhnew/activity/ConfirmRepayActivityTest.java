/*
 * Steps ConfirmRepayActivity through its loan, repay, detail and success steps by clicking buttons
 * inside each step's fragment. step reads the title together with which fragments are shown, and
 * the tests check it after each move. They then press the back icon or back key and check where
 * each press lands, including after the activity is recreated and with the stored is_test value
 * set. A last test checks the title of the browsing screen.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bohefq.money.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import app.util.PrefsHelper;
import testsupport.AppTestBase;

public class ConfirmRepayActivityTest extends AppTestBase {

    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        // Idles the main looper so fragment changes posted by the click are applied before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The centre colour of a period row's icon. */
    private static int icon(View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.tips_icon)).getDrawable();
        Bitmap bitmap = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
        // Gives 0 for a drawable that is not a bitmap, so two such icons compare equal.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The title, then which of loan, repay and detail show. */
    private static String step(ConfirmRepayActivity flow) {
        StringBuilder text = new StringBuilder(text(flow.getWindow().getDecorView(), R.id.com_title));
        for (Fragment f : new Fragment[] {flow.getLoanFragment(), flow.getRepayFragment(), flow.getDetailFragment()}) {
            // E.g. "还款 - + -" means the title is 还款 and only the repay fragment is added and not
            // hidden.
            text.append(f != null && f.isAdded() && !f.isHidden() ? " +" : " -");
        }
        return text.toString();
    }

    @Test
    public void loanRepayDetailThenBackIconAndKeyStepBackUntilTheScreenCloses() {
        ConfirmRepayActivity flow = Robolectric.buildActivity(ConfirmRepayActivity.class).setup().get();
        click(flow.getLoanFragment(), R.id.confirm_loan);
        assertEquals("还款 - + -", step(flow));
        click(flow.getRepayFragment(), R.id.see_detail);
        assertEquals("详情 - - +", step(flow));
        RecyclerView periods = flow.getDetailFragment().requireView().findViewById(R.id.repayment_detail_list);
        for (int i = 0; i < 3; i++) {
            View item = periods.findViewHolderForAdapterPosition(i).itemView;
            // Three periods of the same amount, numbered from 1.
            assertEquals("第" + (i + 1) + "期 还款金额 ￥1098.45", text(item, R.id.which_issue) + " " + text(item, R.id.repay_amount));
        }
        // The lit first period's row bound again to an unlit one shows the unlit icon.
        RecyclerView.ViewHolder lit = periods.findViewHolderForAdapterPosition(0);
        View unlit = periods.findViewHolderForAdapterPosition(1).itemView;
        // Waits for the icons to load, since the lit and unlit icons differ only once both have
        // loaded.
        idleUntil(() -> icon(lit.itemView) != icon(unlit));
        // Rebinding the lit holder to an unlit period must replace its icon, so binding has to set
        // the icon for both kinds of row.
        periods.getAdapter().bindViewHolder(lit, 1);
        idleUntil(() -> icon(lit.itemView) == icon(unlit));
        // is_test is 2 on the repay step: back goes detail -> repay -> loan, then closes.
        flow.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还款 - + -", step(flow));
        SettingActivityTest.pressBack(flow);
        // The first back key goes from repay to loan and leaves is_test at 1. Only the next press
        // closes the screen.
        assertEquals("借款 + - -", step(flow));
        assertFalse(flow.isFinishing());
        assertEquals(1, PrefsHelper.getInt("is_test", 0));
        SettingActivityTest.pressBack(flow);
        assertTrue(flow.isFinishing());
    }

    @Test
    public void confirmRepayShowsSuccessThenBackCloses() {
        ConfirmRepayActivity flow = Robolectric.buildActivity(ConfirmRepayActivity.class).setup().get();
        click(flow.getLoanFragment(), R.id.confirm_loan);
        click(flow.getRepayFragment(), R.id.confirm_repay_loan);
        // Success shows none of the three fragments: it is held in successFragment.
        assertEquals("成功 - - -", step(flow));
        assertEquals("更多操作请前往极速到账", text(flow.successFragment.requireView(), R.id.final_text));
        flow.findViewById(R.id.iv_back).performClick();
        assertTrue(flow.isFinishing());
    }

    @Test
    public void recreatedFlowStartsAgainAtTheFirstStepAndBackCloses() {
        ActivityController<ConfirmRepayActivity> controller = Robolectric.buildActivity(ConfirmRepayActivity.class).setup();
        click(controller.get().getLoanFragment(), R.id.confirm_loan);
        // Recreated while on the repay step.
        ConfirmRepayActivity flow = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one fragment in the step container: the restored one and a new one are not both
        // added.
        assertEquals(1, flow.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.confirm_step).count());
        // Back at the first step, whose title here is 测试, not the 借款 that back shows in the first
        // test.
        assertEquals("测试 + - -", step(flow));
        // is_test as the repay step leaves it, with no repay step on this screen: back closes.
        PrefsHelper.put("is_test", 2);
        SettingActivityTest.pressBack(flow);
        assertTrue(flow.isFinishing());
        // A fresh screen that was not recreated closes the same way with the back icon.
        ConfirmRepayActivity other = Robolectric.buildActivity(ConfirmRepayActivity.class).setup().get();
        PrefsHelper.put("is_test", 2);
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void browsingScreenShowsItsTitle() {
        BrowsingActivity browsing = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
        assertEquals("浏览记录", text(browsing.getWindow().getDecorView(), R.id.com_title));
    }
}
