/*
 * Shows the about screen inside a settings activity. The layout is inflated once and cached in
 * rootView, then setupViews fills in the title and the version text from AppInfoHelper. The back
 * button hides the activity's about container instead of removing the fragment, so the host must
 * be SettingActivity or the cast fails.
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
import com.quavivel.jisudaozhang360xinyhnew.activity.SettingActivity;

import app.common.core.ResourceIds;
import app.util.AppInfoHelper;

public final class AboutUsFragment extends Fragment {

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
            // Optional arguments; the fields stay null when absent, and nothing in this class
            // reads them.
            this.firstArg = arguments.getString("param1");
            this.secondArg = arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Later calls return the cached view, so setupViews and its listener run once per
        // instance.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_setting_our, viewGroup, false);
            setupViews();
        }
        return this.rootView;
    }

    public static final void onCloseClick(AboutUsFragment aboutUsFragment, View view) {
        ((SettingActivity) aboutUsFragment.requireActivity()).findViewById(ResourceIds.setting_about_us)
                .setVisibility(View.GONE);
    }

    @SuppressLint({"SetTextI18n"})
    public final void setupViews() {
        // Relies on rootView already being set, as onCreateView does before calling this.
        View view = this.rootView;
        ((TextView) view.findViewById(R.id.com_title)).setText("关于我们");
        ((TextView) view.findViewById(R.id.app_version)).setText("版本号：v" + AppInfoHelper.getVersionName(requireContext()));
        view.findViewById(R.id.iv_back).setOnClickListener(clickedView -> onCloseClick(this, clickedView));
    }
}
