/*
 * Lists repayment periods in a vertical ByRecyclerView. On the first onCreateView the layout is
 * inflated and cached, and initRecyclerView builds the adapter over repayDetails. It then fills
 * that list with three fixed sample periods and hands it to the adapter again through setNewData.
 * getAdapter throws if called before setAdapter.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.customview.LoadMoreView;
import com.quavivel.jisudaozhang360xinyhnew.model.RepayDetailBean;

import app.list.adapter.RepayDetailAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public final class RepayDetailsFragment extends Fragment {

    public static final Companion companion = new Companion();
    public View rootView;
    public String firstArg;
    public String secondArg;

    public ByRecyclerView recyclerView;
    public RepayDetailAdapter adapter;
    /**
     * Backing list shared with the adapter; loadRepayDetails only appends to it and never clears
     * it.
     */
    public List<RepayDetailBean> repayDetails = new ArrayList<>();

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
            this.rootView = layoutInflater.inflate(R.layout.fragment_repayment_details, viewGroup, false);
            initRecyclerView();
        }
        return this.rootView;
    }

    public final void initRecyclerView() {
        this.recyclerView = this.rootView.findViewById(R.id.repayment_detail_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter has to be set here, before getAdapter is called on the next line.
        setAdapter(new RepayDetailAdapter(getActivity(), this.repayDetails));
        this.recyclerView.setAdapter(getAdapter());
        this.recyclerView.setLoadingMoreView(new LoadMoreView(requireContext()));

        // The list is filled after the adapter was built over it, and setNewData then passes the
        // filled list to the adapter.
        loadRepayDetails();
        getAdapter().setNewData(this.repayDetails);
    }

    @SuppressLint({"SimpleDateFormat"})
    public final void loadRepayDetails() {
        // Builds periods 1 to 3, and only period 1 gets true as its first flag; for example,
        // period 2 gives false with the label 第2期.
        for (int period = 1; period < 4; period++) {
            boolean isFirst = true;
            if (period != 1) {
                isFirst = false;
            }
            this.repayDetails.add(new RepayDetailBean(Boolean.valueOf(isFirst), "第" + period + "期", "还款金额 ￥1098.45", "应还日期2021-07-01"));
        }
    }

    public final RepayDetailAdapter getAdapter() {
        RepayDetailAdapter repayDetailAdapter = this.adapter;
        if (repayDetailAdapter != null) {
            return repayDetailAdapter;
        }
        // That call always throws, so the throw null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mRepayDetailsFgAdapter");
        throw null;
    }

    public final void setAdapter(RepayDetailAdapter repayDetailAdapter) {
        this.adapter = repayDetailAdapter;
    }
}
