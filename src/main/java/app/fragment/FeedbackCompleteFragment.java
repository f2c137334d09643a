package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bohefq.money.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackCompleteFragment extends Fragment {

    public static final Companion companion = new Companion(null);
    public View rootView;
    public String firstArg;
    public String secondArg;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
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
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Setup runs once per instance; repeat calls return the cached view.
        if (this.rootView == null) {
            View inflate = layoutInflater.inflate(R.layout.fragment_feeb_complete, viewGroup, false);
            this.rootView = inflate;
            Intrinsics.checkNotNull(inflate);
            ((Button) inflate.findViewById(R.id.feedback_success)).setOnClickListener(clickedView -> onFinishClick(this, clickedView));
        }
        return this.rootView;
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public static final void onFinishClick(FeedbackCompleteFragment feedbackCompleteFragment, View view) {
        Intrinsics.checkNotNullParameter(feedbackCompleteFragment, "this$0");
        feedbackCompleteFragment.requireActivity().finish();
    }
}
