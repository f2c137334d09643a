/*
 * Shows the final step of a loan repayment confirmation. On the first view creation it inflates
 * the layout, stores 4 under the is_test preference and sets a closing text that names the app.
 * Later calls return the cached rootView, so the preference write and text setup run once per
 * fragment instance.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bohefq.money.R;

import app.util.PrefsHelper;

public final class ConfirmLoanRepayCompleteFragment extends Fragment {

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
            // Arguments are optional; both fields stay null without them and are not read here.
            this.firstArg = arguments.getString("param1");
            this.secondArg = arguments.getString("param2");
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_confirm_loan_repay_complete, viewGroup, false);
            PrefsHelper.put("is_test", 4);
            ((TextView) this.rootView.findViewById(R.id.final_text)).setText("更多操作请前往" + getResources().getString(R.string.app_name));
        }
        return this.rootView;
    }
}
