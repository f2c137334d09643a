package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bohefq.money.R;

import me.jingbin.library.view.BaseLoadMore;

/**
 * Footer with four states. A bottom spacer is shown only after a positive height has been set.
 */
public class LoadMoreView extends LinearLayout implements BaseLoadMore {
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
        // Rounds to the nearest pixel. Example: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
        this.bottomView = findViewById(R.id.view_bottom);
        this.loadingLayout = (LinearLayout) findViewById(R.id.ll_more_loading);
        this.noMoreText = (TextView) findViewById(R.id.tv_no_more);
        this.failedText = (TextView) findViewById(R.id.tv_more_failed);
        // -1 is match_parent width and -2 is wrap_content height.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public void setLoadingMoreBottomHeight(float f) {
        // Zero or negative heights are ignored, so the spacer stays hidden unless an earlier call
        // set it.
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
     * keep the children as they were but make the view visible (0 = VISIBLE, 8 = GONE).
     */
    @Override
    public void setState(int i) {
        setVisibility(0);
        if (i == 0) {
            this.loadingLayout.setVisibility(0);
            this.noMoreText.setVisibility(8);
            this.failedText.setVisibility(8);
        } else if (i != 1) {
            if (i == 2) {
                this.noMoreText.setVisibility(0);
                this.loadingLayout.setVisibility(8);
                this.failedText.setVisibility(8);
            } else if (i == 3) {
                this.failedText.setVisibility(0);
                this.loadingLayout.setVisibility(8);
                this.noMoreText.setVisibility(8);
            }
        } else {
            this.loadingLayout.setVisibility(0);
            this.noMoreText.setVisibility(8);
            this.failedText.setVisibility(8);
            setVisibility(8);
        }
        if (this.bottomHeightSet) {
            this.bottomView.setVisibility(0);
        } else {
            this.bottomView.setVisibility(8);
        }
    }
}
