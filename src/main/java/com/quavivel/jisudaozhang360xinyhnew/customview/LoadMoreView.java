/*
 * Footer row for a list's load-more area. It inflates a loading indicator, a no-more label, a
 * failure label and a bottom spacer. Each of the known states in setState shows at most one of the
 * first three. The spacer appears only after setLoadingMoreBottomHeight has received a positive
 * height, and from then on it is shown in every state.
 */
package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bohefq.money.R;

import me.jingbin.library.view.BaseLoadMore;

public class LoadMoreView extends LinearLayout implements BaseLoadMore {
    /**
     * Set once a positive bottom height arrives and never cleared; setState reads it to show or
     * hide the spacer.
     */
    public boolean bottomHeightSet = false;
    public View bottomView;
    public TextView failedText;
    public LinearLayout loadingLayout;
    public TextView noMoreText;

    public LoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public int dp2px(float f) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
        this.bottomView = findViewById(R.id.view_bottom);
        this.loadingLayout = findViewById(R.id.ll_more_loading);
        this.noMoreText = findViewById(R.id.tv_no_more);
        this.failedText = findViewById(R.id.tv_more_failed);
        // The row fills the parent's width and wraps its content's height.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setLoadingMoreBottomHeight(float f) {
        // A zero or negative height is ignored, leaving both the spacer and the flag as they were.
        // The -1 width is MATCH_PARENT.
        if (f > 0.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dp2px(f));
            this.bottomView.setLayoutParams(layoutParams);
            this.bottomHeightSet = true;
        }
    }

    @Override
    public View getFailureView() {
        return this.failedText;
    }

    /**
     * States: 0 loading, 1 loading but the whole view hidden, 2 no more, 3 failed. Other values
     * keep the children as they were but make the view visible.
     */
    @Override
    public void setState(int i) {
        // Made visible first so that state 1 can hide the whole view again below.
        setVisibility(View.VISIBLE);
        if (i == 0) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.noMoreText.setVisibility(View.GONE);
            this.failedText.setVisibility(View.GONE);
        } else if (i != 1) {
            if (i == 2) {
                this.noMoreText.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.GONE);
                this.failedText.setVisibility(View.GONE);
            } else if (i == 3) {
                this.failedText.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.GONE);
                this.noMoreText.setVisibility(View.GONE);
            }
        } else {
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.noMoreText.setVisibility(View.GONE);
            this.failedText.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
        // The spacer's visibility depends only on the flag, never on the state.
        if (this.bottomHeightSet) {
            this.bottomView.setVisibility(View.VISIBLE);
        } else {
            this.bottomView.setVisibility(View.GONE);
        }
    }
}
