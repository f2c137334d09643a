/*
 * Screen that shows the browsing layout and sets its title bar from the browsing_title string; it
 * loads no data.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.widget.TextView;

import com.bohefq.money.R;

import app.common.core.ResourceIds;

public final class BrowsingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_browsing;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        TextView tv = findViewById(ResourceIds.com_title);
        tv.setText((CharSequence)this.getString(R.string.browsing_title));
    }
}
