/*
 * Walks the loan-demand flow end to end and checks its back handling. The first test starts from
 * the home button and fills three form steps against the local server. It then downloads the
 * report the server generated for the user and checks that home shows the completed label. The
 * second test opens the flow at a given step through startAt. It checks the quota tip on each step
 * label, the leave dialog that back shows before completion, and that back at step 4 finishes the
 * screen without any dialog.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.fragment.LoanDemandTestBase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.LoanDemandCompleteFragment;
import app.util.PrefsHelper;

public class LoanDemandActivityTest extends LoanDemandTestBase {

    @Test
    public void flowFromHomepageToCompletion() throws Exception {
        String userId = signIn("13800138000");
        locateAt("广东省深圳市南山区科技园");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get().findViewById(R.id.right_confirm_used));
        Intent started = nextStarted();
        assertEquals(LoanDemandActivity.class.getName(), started.getComponent().getClassName());
        // Home is paused and stopped as it would be under the new screen, so the
        // restart().resume() at the end runs its resume path again.
        home.pause().stop();
        Activity a = Robolectric.buildActivity(LoanDemandActivity.class, started).setup().get();

        ((EditText) a.findViewById(R.id.loandemand_fill_in_name)).setText("张三");
        ((EditText) a.findViewById(R.id.loandemand_fill_in_id_number)).setText("44030519900101123X");
        click(a.findViewById(R.id.loandemand_commit_step1));
        // Step 2 has been reached once its region field exists; the toast wait then makes sure the
        // picker's list data has loaded before anything is picked.
        idleUntil(() -> a.findViewById(R.id.loandemand_step2_region) != null);
        idleUntil(() -> "初始化列表数据完成".equals(ShadowToast.getTextOfLatestToast()));
        // Picks indexes 18, 1 and 2 in the region picker; the first returned entry and the field
        // text show the province, city and district they select.
        assertEquals("广东省", pick(a.findViewById(R.id.loandemand_step2_region), 18, 1, 2).get(0));
        assertEquals("广东省深圳市南山区", text(a, R.id.loandemand_step2_region));
        pick(a.findViewById(R.id.loandemand_step2_identity_type), 2);
        assertEquals("上班族", text(a, R.id.loandemand_step2_identity_type));
        pick(a.findViewById(R.id.loandemand_step2_monthly_income), 1);
        assertEquals("3000-10000元", text(a, R.id.loandemand_step2_monthly_income));
        ((EditText) a.findViewById(R.id.loandemand_step2_detailed_address)).setText("科技园1号");
        click(a.findViewById(R.id.loandemand_commit_step2));
        idleUntil(() -> a.findViewById(R.id.loandemand_commit_step3) != null);

        // Ticks one radio button in each of the ten step-3 groups; the chosen sesame score 4 and
        // micro credit 2 appear again in the report checked below.
        for (int id : new int[]{R.id.accumulation_fund_2, R.id.social_security_payment_1, R.id.step3_house_property_3,
                R.id.step3_car_property_1, R.id.step3_sesame_score_4, R.id.step3_insurance_policy_2,
                R.id.step3_car_loan_1, R.id.step3_house_loan_2, R.id.step3_use_borrow_1, R.id.step3_micro_credit_2}) {
            ((RadioButton) a.findViewById(id)).performClick();
        }
        click(a.findViewById(R.id.loandemand_commit_step3));
        idleUntil(() -> a.findViewById(R.id.loandemand_commit_success) != null);
        // Completion leaves loan_demand_flag at 4, the same step that startAt(4) opens below, and
        // continue_certification_flag at 2.
        assertEquals(4, PrefsHelper.getInt("loan_demand_flag", 0));
        assertEquals(2, PrefsHelper.getInt("continue_certification_flag", 0));
        assertEquals(View.GONE, a.findViewById(R.id.loandemand_title).getVisibility());
        String report;
        // The report is fetched from the local server by the userId that signIn returned;
        // ISO-8859-1 maps each byte to one char, so the plain-text markers can be searched.
        try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/files/report-" + userId + ".pdf").openStream()) {
            report = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(report, report.contains("ID card submitted: yes, basic info submitted: yes"));
        assertTrue(report, report.contains("sesameScore = 4") && report.contains("microCredit = 2"));

        click(a.findViewById(R.id.loandemand_commit_success));
        assertTrue(a.isFinishing());
        // Restarting the stopped home runs its resume again, which must refresh the button to the
        // completed label.
        home.restart().resume();
        assertEquals("认证完成", text(home.get(), R.id.right_confirm_used));
    }

    @Test
    public void backAsksToLeaveWithTheStepsTipUntilCompletion() {
        // Tips are stored only for steps one and two, so the step-three label shows +0.
        PrefsHelper.putString("one_title_tips", "300");
        PrefsHelper.putString("two_title_tips", "500");
        LoanDemandActivity a = startAt(2);
        assertEquals("身份信息\n额度+300", text(a, R.id.loandemand_step_mount));
        assertEquals("基础信息\n额度+500", text(a, R.id.loandemand_step_two_mount));
        assertEquals("借款资料\n额度+0", text(a, R.id.loandemand_step_three_mount));

        a.findViewById(R.id.iv_back).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView blast = d.findViewById(R.id.blast_image);
        // At step 2 the leave dialog shows the two_title_tips amount, 500, and animates it.
        assertEquals("¥ 500", blast.getText().toString());
        assertNotNull(blast.getAnimation());
        // ok only closes the dialog and keeps the user on step 2.
        d.findViewById(R.id.ok).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.loandemand_step2_region).isShown());

        // The back key goes through onKeyDown apart from the back icon; it returns true because it
        // handles back itself, and this time cancel leaves the flow.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog is shown for each back press and the first one is not shown again.
        assertNotSame(d, again);
        again.findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());

        // The dialog count is recorded so the last assertion shows that neither back path at step
        // 4 opens a dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        LoanDemandActivity done = startAt(4);
        assertEquals(View.GONE, done.findViewById(R.id.loandemand_title).getVisibility());
        assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(done.isFinishing());
        LoanDemandActivity doneToo = startAt(4);
        ((LoanDemandCompleteFragment) doneToo.getSummaryFragment()).rootView.findViewById(R.id.iv_back).performClick();
        assertTrue(doneToo.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
