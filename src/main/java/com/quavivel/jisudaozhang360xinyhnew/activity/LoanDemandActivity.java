/*
 * Runs a multi-step loan-demand form inside one container, R.id.sum_step. initView reads the
 * stored step flag and adds that step's fragment. After that, onResult (called through IntCallback
 * with the next step number) adds the next fragment and hides the previous one. titleTips follows
 * the current step's stored tip and is shown in the leave dialog. summaryFragment also marks the
 * form as complete: once it is set, back finishes at once instead of asking.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.fragment.LoanDemandStepOneFragment;
import com.quavivel.jisudaozhang360xinyhnew.fragment.LoanDemandStepThreeFragment;
import com.quavivel.jisudaozhang360xinyhnew.fragment.LoanDemandStepTwoFragment;

import app.common.core.ResourceIds;
import app.dialog.CommonDialogs;
import app.fragment.LoanDemandCompleteFragment;
import app.listener.DialogCallbackAdapter;
import app.listener.IntCallback;
import app.util.PrefsHelper;
import app.util.StatusBarHelper;

import java.util.Objects;

public final class LoanDemandActivity extends BaseActivity implements IntCallback {

    /**
     * Each step field stays null until its step is reached, and onResult needs the previous step's
     * field to be set so it can hide that fragment.
     */
    public Fragment stepOneFragment;
    public Fragment stepTwoFragment;
    public Fragment stepThreeFragment;
    public Fragment summaryFragment;
    /**
     * Captured once when the activity object is built, and shared by initView and onResult for all
     * their transactions.
     */
    public final FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Stays empty until a step 1 to 3 fragment is created; the complete step leaves it unchanged,
     * since back no longer shows the dialog then.
     */
    public String titleTips = "";

    /**
     * Shared back-arrow rule, the same as onKeyDown: a non-null summary fragment means the form is
     * complete, so the activity closes at once; otherwise the demand dialog shows the current tip,
     * and only its confirm callback finishes the activity.
     */
    public static final void onBackClick(LoanDemandActivity activity, View v) {
        if (activity.getSummaryFragment() != null){
            activity.finish();
        }else{
            CommonDialogs.Factory.showDemandDialog(activity, activity.getTitleTips(), new DialogCallbackAdapter() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    activity.finish();
                }
            });
        }
    }

    /**
     * Advances one step: what 2, 3 or 4 adds the step two, step three or complete fragment and
     * hides the one before it, in a single commit; any other value changes nothing. The previous
     * fragment must exist, so onResult(3) straight after starting at step 1 throws
     * NullPointerException from requireNonNull.
     */
    @Override
    public void onResult(int what) {
        String title_tips;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (what){
            case 2: {
                LoanDemandStepTwoFragment loanDemandStepTwoFragment = new LoanDemandStepTwoFragment();
                stepTwoFragment = loanDemandStepTwoFragment;
                Objects.requireNonNull(stepTwoFragment);
                Objects.requireNonNull(stepOneFragment);
                transaction.add(R.id.sum_step, stepTwoFragment).hide(stepOneFragment).commit();
                // The tip moves with the step, so back on step two shows the step two tip, or "0"
                // if the preference is missing.
                title_tips = PrefsHelper.getString("two_title_tips", "0");
                titleTips = title_tips;
                break;
            }
            case 3: {
                LoanDemandStepThreeFragment loanDemandStepThreeFragment = new LoanDemandStepThreeFragment();
                stepThreeFragment = loanDemandStepThreeFragment;
                Objects.requireNonNull(stepThreeFragment);
                Objects.requireNonNull(stepTwoFragment);
                transaction.add(R.id.sum_step, stepThreeFragment).hide(stepTwoFragment).commit();
                title_tips = PrefsHelper.getString("three_title_tips", "0");
                titleTips = title_tips;
                break;
            }
            case 4:{
                LoanDemandCompleteFragment loanDemandCompleteFragment = new LoanDemandCompleteFragment();
                summaryFragment = loanDemandCompleteFragment;
                Objects.requireNonNull(summaryFragment);
                Objects.requireNonNull(stepThreeFragment);
                // titleTips is not updated here, because from now on back finishes without the
                // dialog.
                transaction.add(R.id.sum_step, summaryFragment).hide(stepThreeFragment).commit();
                break;
            }
        }
    }

    @Override
    public void initData() {
        LoanDemandActivity this_= this;
        ((ImageView)findViewById(ResourceIds.iv_back)).setOnClickListener(v-> {
            onBackClick(this_,v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loandemand;
    }

    public final String getTitleTips() {
        return this.titleTips;
    }
    
    @Override
    public void initView() {
        StatusBarHelper.setStatusBarColor(this, R.color.z000000);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        StatusBarHelper.setStatusBarStyle(this, false, false);
        ((TextView)findViewById(ResourceIds.com_title)).setText(getString(R.string.loandemand_title));
        // Each step label is filled from its stored tip, and a missing preference inserts "0".
        TextView loandemandStepMount = (TextView) this.findViewById(ResourceIds.loandemand_step_mount);
        String stepOneFormat = this.getResources().getString(R.string.loandemand_step_one);
        String firstTitle = String.format(stepOneFormat, PrefsHelper.getString("one_title_tips", "0"));
        loandemandStepMount.setText(firstTitle);
        TextView loandemand_step_two_mount = (TextView) this.findViewById(ResourceIds.loandemand_step_two_mount);
        String stepTwoFormat = this.getResources().getString(R.string.loandemand_step_two);
        String step = String.format(stepTwoFormat, PrefsHelper.getString("two_title_tips", "0"));
        loandemand_step_two_mount.setText(step);
        TextView loandemandStepThreeMount = (TextView) this.findViewById(ResourceIds.loandemand_step_three_mount);
        String stepThreeFormat = this.getResources().getString(R.string.loandemand_step_three);
        String step2 = String.format(stepThreeFormat, PrefsHelper.getString("three_title_tips", "0"));
        loandemandStepThreeMount.setText(step2);
        // Only the saved step's fragment is added, with nothing to hide. For example, a flag of 3
        // adds step three and sets titleTips from three_title_tips, and a later onResult(4) hides
        // it under the complete fragment. A flag outside 1 to 4 commits an empty transaction,
        // leaving every fragment null and titleTips empty.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        String title_tips;
        // A missing flag starts the form at step 1.
        switch (PrefsHelper.getInt("loan_demand_flag", 1)) {
            case 1: {
                LoanDemandStepOneFragment loanDemandStepOneFragment = new LoanDemandStepOneFragment();
                stepOneFragment = loanDemandStepOneFragment;
                Objects.requireNonNull(stepOneFragment);
                transaction.add(R.id.sum_step, stepOneFragment);
                title_tips = PrefsHelper.getString("one_title_tips", "0");
                titleTips = title_tips;
                break;
            }
            case 2:{
                LoanDemandStepTwoFragment loanDemandStepTwoFragment = new LoanDemandStepTwoFragment();
                stepTwoFragment = loanDemandStepTwoFragment;
                Objects.requireNonNull(stepTwoFragment);
                transaction.add(R.id.sum_step, stepTwoFragment);
                title_tips = PrefsHelper.getString("two_title_tips", "0");
                titleTips = title_tips;
                break;
            }
            case 3:{
                LoanDemandStepThreeFragment loanDemandStepThreeFragment = new LoanDemandStepThreeFragment();
                stepThreeFragment = loanDemandStepThreeFragment;
                Objects.requireNonNull(stepThreeFragment);
                transaction.add(R.id.sum_step, stepThreeFragment);
                title_tips = PrefsHelper.getString("three_title_tips", "0");
                titleTips = title_tips;
                break;
            }
            case 4:{
                LoanDemandCompleteFragment loanDemandCompleteFragment = new LoanDemandCompleteFragment();
                summaryFragment = loanDemandCompleteFragment;
                Objects.requireNonNull(summaryFragment);
                transaction.add(R.id.sum_step, summaryFragment);
                break;
            }
        }
        transaction.commit();
    }

    /**
     * Back follows the same rule as the back arrow and returns true in both branches, so default
     * back handling never runs for it; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (summaryFragment != null){
                finish();
            }else{
                CommonDialogs.Factory.showDemandDialog(this,this.titleTips, new DialogCallbackAdapter() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        LoanDemandActivity.this.finish();
                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read by onBackClick to tell whether the complete step has been reached.
     */
    public final Fragment getSummaryFragment() {
        return this.summaryFragment;
    }
}
