/*
 * Checks step 1 of the loan demand form. Blank fields bring a tips dialog, and an ID number with a
 * wrong check character or length brings a toast. A valid name and ID are posted but refused by
 * the server, because no one is signed in. The form then stays on step 1 with its stored flag at
 * 1.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoanDemandStepOneFragmentTest extends LoanDemandTestBase {

    @Test
    public void stepOneChecksNameAndIdAndShowsTheServersRefusal() {
        LoanDemandActivity a = startAt(1);
        EditText name = a.findViewById(R.id.loandemand_fill_in_name);
        EditText id = a.findViewById(R.id.loandemand_fill_in_id_number);
        // Only the ID is filled, so the missing name triggers the dialog rather than a toast.
        id.setText("11010519491231002X");
        click(a.findViewById(R.id.loandemand_commit_step1));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("请填写完整信息后再提交", ((TextView) tips.findViewById(R.id.dialog_title)).getText().toString());

        name.setText("李四");
        id.setText("110105194912310021"); // check character should be X
        click(a.findViewById(R.id.loandemand_commit_step1));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // A 17-character number also fails and adds a second toast.
        id.setText("1101051949123100X");
        click(a.findViewById(R.id.loandemand_commit_step1));
        assertEquals(2, ShadowToast.shownToastCount());

        // No one is signed in, so the server refuses the valid pair (lower-case x) and step 1 stays.
        id.setText("11010519491231002x");
        click(a.findViewById(R.id.loandemand_commit_step1));
        // The third toast comes from the server's refusal, so the test waits for it.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(a.findViewById(R.id.loandemand_step2_region));
        // Step 2 never appears, and the stored flag remains 1.
        assertEquals(1, app.util.PrefsHelper.getInt("loan_demand_flag", 0));
    }
}
