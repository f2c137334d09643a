/*
 * Checks step 3 of the loan demand form. Answers stored in preferences under the FormKeys keys are
 * restored into the radio groups when the step opens, and each click stores its answer. The form
 * is posted only when all ten questions are answered. The sesame score question is split over two
 * groups that clear each other and share one preference. A post without a signed-in user is
 * refused and the step stays, yet the answers survive into a new activity.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity;
import com.quavivel.jisudaozhang360xinyhnew.utils.FormKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsHelper;

public class LoanDemandStepThreeFragmentTest extends LoanDemandTestBase {

    @Test
    public void answersAreRestoredStoredAndAllNeededBeforeThePost() {
        // Nine saved values, in keysum order, for the first nine questions; the tenth has none, so
        // its group starts empty.
        int[] saved = {2, 3, 1, 2, 5, 3, 2, 1, 2};
        for (int i = 0; i < saved.length; i++) PrefsHelper.putInt(FormKeys.INSTANCE.getKeysum()[i], saved[i]);
        LoanDemandActivity a = startAt(3);
        int[] groups = {R.id.accumulation_fund_group, R.id.social_security_payment_group, R.id.step3_house_property_group,
                R.id.step3_car_property_group, R.id.step3_sesame_score_second_group, R.id.step3_step3_insurance_policy_group,
                R.id.step3_car_loan_group, R.id.step3_house_loan_group, R.id.step3_use_borrow_group, R.id.step3_micro_credit_group};
        int[] restored = {R.id.accumulation_fund_2, R.id.social_security_payment_3, R.id.step3_house_property_1,
                R.id.step3_car_property_2, R.id.step3_sesame_score_5, R.id.step3_insurance_policy_3,
                R.id.step3_car_loan_2, R.id.step3_house_loan_1, R.id.step3_use_borrow_2, View.NO_ID};
        for (int i = 0; i < groups.length; i++) {
            assertEquals("question " + (i + 1), restored[i], ((RadioGroup) a.findViewById(groups[i])).getCheckedRadioButtonId());
        }
        RadioGroup sesame = a.findViewById(R.id.step3_sesame_score_group);
        RadioGroup sesameHigh = a.findViewById(R.id.step3_sesame_score_second_group);
        ((RadioButton) a.findViewById(R.id.step3_sesame_score_2)).performClick();
        assertEquals(View.NO_ID, sesameHigh.getCheckedRadioButtonId());
        assertEquals(2, PrefsHelper.getInt("step3_sesame_score", 0));
        ((RadioButton) a.findViewById(R.id.step3_sesame_score_4)).performClick();
        assertEquals(View.NO_ID, sesame.getCheckedRadioButtonId());
        assertEquals(4, PrefsHelper.getInt("step3_sesame_score", 0));

        // The waiting bar shows only while a post is in flight.
        View bar = a.findViewById(R.id.frag_demand_dialog);
        // The tenth question is unanswered, so commit toasts and posts nothing.
        click(a.findViewById(R.id.loandemand_commit_step3));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请填写完成再提交！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());

        // The tenth answered but the first cleared: still not posted.
        ((RadioButton) a.findViewById(R.id.step3_micro_credit_1)).performClick();
        assertEquals(1, PrefsHelper.getInt("step3_micro_credit", 0));
        ((RadioGroup) a.findViewById(R.id.accumulation_fund_group)).clearCheck();
        click(a.findViewById(R.id.loandemand_commit_step3));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, bar.getVisibility());

        // The first answered again completes the form: it is posted, but no one is signed in, so the step stays.
        ((RadioButton) a.findViewById(R.id.accumulation_fund_2)).performClick();
        click(a.findViewById(R.id.loandemand_commit_step3));
        // The bar shows at once and hides again after the refusal toast.
        assertEquals(View.VISIBLE, bar.getVisibility());
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("code:401message:用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(a.findViewById(R.id.loandemand_commit_success));

        // A new activity restores the last picks, including the high sesame 4 and the tenth
        // answer.
        LoanDemandActivity again = startAt(3);
        assertEquals(R.id.step3_sesame_score_4, ((RadioGroup) again.findViewById(groups[4])).getCheckedRadioButtonId());
        assertEquals(R.id.step3_micro_credit_1, ((RadioGroup) again.findViewById(groups[9])).getCheckedRadioButtonId());
    }
}
