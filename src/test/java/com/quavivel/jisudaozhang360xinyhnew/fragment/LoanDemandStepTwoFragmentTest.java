/*
 * Drives the second loan demand step of LoanDemandActivity under Robolectric, with a geocoded fix
 * set through locateAt before the activity starts. The test fills the region and identity pickers,
 * then the income picker and the detailed address, and checks after each commit which toast the
 * screen shows. A fix outside the chosen province blocks the submit; a matching fix lets the
 * submit reach the server, whose error answer leaves the step in place.
 */
package com.quavivel.jisudaozhang360xinyhnew.fragment;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsHelper;

public class LoanDemandStepTwoFragmentTest extends LoanDemandTestBase {

    @Test
    public void submitNeedsAllFieldsAndTheLocatedProvince() {
        locateAt("湖南省长沙市岳麓区");
        LoanDemandActivity a = startAt(2);
        // Starting at step 2 has to write 1 under this key; 0 is only the default for a key that
        // was never written.
        assertEquals(1, PrefsHelper.getInt("continue_certification_flag", 0));
        // The cast needs the connector's background to be a plain ColorDrawable, so another
        // drawable type fails the test here.
        assertEquals(a.getColor(R.color.zf9d919),
                ((ColorDrawable) a.findViewById(R.id.loandemand_between_one_two).getBackground()).getColor());
        View bar = a.findViewById(R.id.frag_demand_dialog);
        // Waits for the toast the screen shows once its list data is loaded, so the pickers below
        // open with their options.
        idleUntil(() -> "初始化列表数据完成".equals(ShadowToast.getTextOfLatestToast()));

        // No indexes are passed, so the wheels keep their preselected values, and the region
        // becomes that address.
        pick(a.findViewById(R.id.loandemand_step2_region));
        assertEquals("广东省广州市越秀区", text(a, R.id.loandemand_step2_region));
        pick(a.findViewById(R.id.loandemand_step2_identity_type));
        assertEquals("个体户", text(a, R.id.loandemand_step2_identity_type));
        // Income and detailed address are still empty, so this commit is refused.
        click(a.findViewById(R.id.loandemand_commit_step2));
        assertEquals("请填写完成再提交！", ShadowToast.getTextOfLatestToast());

        pick(a.findViewById(R.id.loandemand_step2_monthly_income));
        ((EditText) a.findViewById(R.id.loandemand_step2_detailed_address)).setText("1号");
        // All fields are filled now, but the fix still geocodes to a different province than the
        // one chosen.
        click(a.findViewById(R.id.loandemand_commit_step2));
        assertEquals("请选择当前定位所在城市！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());

        // Located in the chosen province: posted, but no one is signed in, so the step stays.
        locateAt("广东省广州市越秀区北京路");
        // Taking the count first lets the wait below stop only on a new toast, not on the location
        // toast that is still the latest.
        int toasts = ShadowToast.shownToastCount();
        click(a.findViewById(R.id.loandemand_commit_step2));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("code:401message:用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());
        // The step three button is not in the view tree, so the activity stayed on step two.
        assertNull(a.findViewById(R.id.loandemand_commit_step3));
    }
}
