/*
 * Runs a stepped loan and repayment flow inside the single container confirm_step. initView adds
 * the first step, and child fragments report progress through onValue, which adds the next step's
 * fragment, hides the previous one and retitles the screen. The back arrow and the back key share
 * the same reverse logic, driven by the is_test preference and the global AppState.IS_BACK flag.
 * They only move between steps once a repay step exists. The fragment fields hold the newest
 * fragment of each step and are what both directions hide and show.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.bohefq.money.R;

import app.common.core.ResourceIds;
import app.util.AppState;
import app.util.PrefsHelper;

import app.fragment.ConfirmLoanRepayCompleteFragment;
import app.fragment.ConfirmLoanRepayFragment;
import app.fragment.ConfirmLoanRequireFragment;
import app.fragment.RepayDetailsFragment;
import app.listener.IntValueCallback;

public final class ConfirmRepayActivity extends BaseActivity implements IntValueCallback {
    /**
     * Set in initView. Both back paths show it again when leaving the repay step.
     */
    public Fragment loanFragment;

    /**
     * Null until onValue receives 2. While it is null, the back arrow closes the screen and the
     * back key gets default handling.
     */
    public Fragment repayFragment;

    public Fragment detailFragment;

    public Fragment successFragment;

    public final FragmentManager fragmentManager = getSupportFragmentManager();


    /**
     * 点击返回键
     */
    public static final void onBackClicked(final ConfirmRepayActivity activity, View it) {
        // Same logic as the back key in onKeyDown. Unless is_test is 2 (default 1) and the repay
        // step exists, the screen just closes.
        FragmentTransaction transaction = activity.getManager().beginTransaction();
        int isTest = PrefsHelper.getInt("is_test", 1);
        // For example, with is_test 2, repay shown and IS_BACK false, repay is hidden, loan is
        // shown and the title becomes 借款. With is_test 1 the activity finishes at once.
        if (isTest == 2 && activity.getRepayFragment() != null) {
            if (AppState.IS_BACK) {
                TextView tv = (TextView)activity.findViewById(ResourceIds.com_title);
                tv.setText((CharSequence)"还款");
                Fragment fragment = activity.getDetailFragment();
                transaction.hide(fragment);
                fragment = activity.getRepayFragment();
                transaction.show(fragment).commit();
                // Clearing the flag makes the next back press go from repay to loan instead of
                // from details again.
                AppState.IS_BACK = Boolean.FALSE;
            } else {
                TextView tv = (TextView)activity.findViewById(ResourceIds.com_title);
                tv.setText((CharSequence)"借款");
                Fragment fragment = activity.getRepayFragment();
                transaction.hide(fragment);
                fragment = activity.getLoanFragment();
                transaction.show(fragment).commit();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * 回调
     */
    @Override
    public void onValue(int type) {
        // Each call builds its own transaction and commits it inside the matching case. For values
        // other than 2, 3 and 4 it is never committed and nothing changes.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        Fragment fragment = null;
        switch(type) {
            case 2:
                TextView tv = (TextView)this.findViewById(ResourceIds.com_title);
                tv.setText((CharSequence)"还款");
                // A new fragment is made on every call, so a repeated 2 adds another repay
                // fragment and the field keeps only the newest.
                this.repayFragment = new ConfirmLoanRepayFragment();
                fragment = this.repayFragment;
                transaction.add(R.id.confirm_step, fragment);
                fragment = this.loanFragment;
                transaction.hide(fragment).commit();
                break;
            case 3:
                tv = (TextView)this.findViewById(ResourceIds.com_title);
                tv.setText((CharSequence)"详情");
                this.detailFragment = new RepayDetailsFragment();
                fragment = this.detailFragment;
                transaction.add(R.id.confirm_step, fragment);
                fragment = this.repayFragment;
                transaction.hide(fragment).commit();
                break;
            case 4:
                tv = (TextView)this.findViewById(ResourceIds.com_title);
                tv.setText((CharSequence)"成功");
                this.successFragment = new ConfirmLoanRepayCompleteFragment();
                fragment = this.successFragment;
                transaction.add(R.id.confirm_step, fragment);
                fragment = this.repayFragment;
                transaction.hide(fragment).commit();
            // Case 4 has no break, but the empty default it reaches does nothing more.
            default:
        }
    }

    @Override
    public void initView() {
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        TextView tv = (TextView)this.findViewById(ResourceIds.com_title);
        // This title stays until a step change replaces it.
        tv.setText((CharSequence)"测试");
        // Steps restored after a recreation are removed, so the flow starts again at the first
        // step and the fields match the fragments shown.
        for (Fragment restored : this.fragmentManager.getFragments()) {
            if (restored.getId() == R.id.confirm_step) {
                transaction.remove(restored);
            }
        }
        // 跳转前
        Fragment fragment = new ConfirmLoanRequireFragment();
        this.loanFragment = fragment;
        transaction.add(R.id.confirm_step, fragment);
        // commit only schedules the transaction, so the fragment is attached after this method
        // returns.
        transaction.commit();
    }

    @Override
    public void initData() {
        ((ImageView)this.findViewById(ResourceIds.iv_back)).setOnClickListener(v -> onBackClicked(ConfirmRepayActivity.this, v));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when is_test is 2 and the repay step exists. Otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            if (PrefsHelper.getInt("is_test", 1) == 2 && this.repayFragment != null) {
                if (AppState.IS_BACK) {
                    TextView tv = (TextView)this.findViewById(ResourceIds.com_title);
                    tv.setText((CharSequence)"还款");
                    transaction.hide(this.detailFragment).show(this.repayFragment).commit();
                    AppState.IS_BACK = Boolean.FALSE;
                } else {
                    TextView tv = (TextView)this.findViewById(ResourceIds.com_title);
                    tv.setText((CharSequence)"借款");
                    transaction.hide(this.repayFragment).show(this.loanFragment).commit();
                }
                // Returning true consumes the key so the activity is not finished.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This persistable overload does nothing and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_loan;
    }

    public final Fragment getRepayFragment() {
        return this.repayFragment;
    }

    public final Fragment getLoanFragment() {
        return this.loanFragment;
    }

    public final Fragment getDetailFragment() {
        return this.detailFragment;
    }

    public final FragmentManager getManager() {
        return this.fragmentManager;
    }
}
