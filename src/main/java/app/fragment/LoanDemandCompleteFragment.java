/*
 * Shows the last step of the loan demand flow inside LoanDemandActivity. On the first view
 * creation it sets a white, light-style status bar, inflates and caches the layout, and records
 * progress in two preferences. It also hides the activity's own title and wires both the commit
 * and back buttons to finish the activity. The host cast means the fragment only works when
 * attached to LoanDemandActivity.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.LoanDemandActivity;

import app.common.core.ResourceIds;
import app.util.PrefsHelper;
import app.util.StatusBarHelper;

public final class LoanDemandCompleteFragment extends Fragment {

    public static final Companion companion = new Companion();
    public View rootView;
    public String firstArg;
    public String secondArg;

    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.firstArg = arguments.getString("param1");
            this.secondArg = arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            // Status bar changes apply to the whole activity window and happen before inflation,
            // once per instance.
            StatusBarHelper.setStatusBarColor(requireActivity(), R.color.white);
            StatusBarHelper.setStatusBarStyle(requireActivity(), true, false);
            View view = layoutInflater.inflate(R.layout.fragment_loan_demand_step_complete, viewGroup, false);
            this.rootView = view;
            ((TextView) view.findViewById(R.id.com_title)).setText("借款需求");
            // These preference writes run only on the first onCreateView, since later calls return
            // the cached view.
            PrefsHelper.put("loan_demand_flag", 4);
            PrefsHelper.put("continue_certification_flag", 2);
            view.findViewById(R.id.loandemand_commit_success).setOnClickListener(clickedView -> onCommitClick(this, clickedView));
            View titleView = ((LoanDemandActivity) requireActivity()).findViewById(ResourceIds.loandemand_title);
            // The activity's own title is hidden because this layout shows its own com_title.
            titleView.setVisibility(View.GONE);
            view.findViewById(R.id.iv_back).setOnClickListener(clickedView -> onBackClick(this, clickedView));
        }
        return this.rootView;
    }

    public static final void onCommitClick(LoanDemandCompleteFragment loanDemandCompleteFragment, View view) {
        loanDemandCompleteFragment.requireActivity().finish();
    }

    /**
     * Back behaves like commit: both finish the activity instead of going back to an earlier step.
     */
    public static final void onBackClick(LoanDemandCompleteFragment loanDemandCompleteFragment, View view) {
        loanDemandCompleteFragment.requireActivity().finish();
    }
}
