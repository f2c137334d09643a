package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.activity.SettingActivity;

import app.common.core.ResourceIds;
import app.util.AppInfoHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AboutUsFragment extends Fragment {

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
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_setting_our, viewGroup, false);
            setupViews();
        }
        return this.rootView;
    }

    /**
     * Hides the activity's about-us container instead of removing this fragment. The host must be
     * a SettingActivity or the cast throws.
     */
    public static final void onCloseClick(AboutUsFragment aboutUsFragment, View view) {
        Intrinsics.checkNotNullParameter(aboutUsFragment, "this$0");
        ((FrameLayout) ((SettingActivity) aboutUsFragment.requireActivity()).findViewById(ResourceIds.setting_about_us))
                .setVisibility(8);
    }

    @SuppressLint({"SetTextI18n"})
    public final void setupViews() {
        View view = this.rootView;
        Intrinsics.checkNotNull(view);
        ((TextView) view.findViewById(R.id.com_title)).setText("关于我们");
        View view2 = this.rootView;
        Intrinsics.checkNotNull(view2);
        ((TextView) view2.findViewById(R.id.app_version)).setText(Intrinsics.stringPlus("版本号：v", AppInfoHelper.getVersionName(requireContext())));
        View view3 = this.rootView;
        Intrinsics.checkNotNull(view3);
        ((ImageView) view3.findViewById(R.id.iv_back)).setOnClickListener(clickedView -> onCloseClick(this, clickedView));
    }
}
