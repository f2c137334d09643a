/*
 * Shows a feedback-submitted screen whose button finishes the hosting activity. The view is
 * inflated once and cached in rootView, so the click listener is attached only on the first
 * onCreateView call.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bohefq.money.R;

public final class FeedbackCompleteFragment extends Fragment {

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
            // Optional arguments; they stay null when the fragment has no bundle and are unused in
            // this class.
            this.firstArg = arguments.getString("param1");
            this.secondArg = arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            View view = layoutInflater.inflate(R.layout.fragment_feeb_complete, viewGroup, false);
            this.rootView = view;
            view.findViewById(R.id.feedback_success).setOnClickListener(clickedView -> onFinishClick(this, clickedView));
        }
        return this.rootView;
    }

    public static final void onFinishClick(FeedbackCompleteFragment feedbackCompleteFragment, View view) {
        // Finishes the whole hosting activity rather than removing only this fragment.
        feedbackCompleteFragment.requireActivity().finish();
    }
}
