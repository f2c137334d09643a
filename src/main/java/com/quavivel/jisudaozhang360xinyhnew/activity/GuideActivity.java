/*
 * Shows three inflated guide pages in a ViewPager, with a skip button that stays visible and a
 * "now" button that is visible only on the last page. initData inflates the pages and appends them
 * to pageViews through addPageView, and the adapter set in initView is given that list. Either
 * button clears the "is_guide" preference and then opens RegisterActivity when "is_login" is false
 * or missing, or HomeActivity otherwise, before finishing.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bohefq.money.R;

import app.list.adapter.ViewPagerAdapter;
import app.util.PrefsHelper;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * <p> 功能:引导activity;
 * </p>
 */
public final class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the guide pages in display order: page 1, then 2, then 3.
     */
    public ArrayList<View> pageViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_lead_page;
    }

    @Override
    public void initView() {
        ((ViewPager)findViewById(R.id.lead_viewPager)).setAdapter(new ViewPagerAdapter(pageViews, this));
        ((ViewPager)findViewById(R.id.lead_viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last of the three pages, so only there is the "now" button
                // visible; swiping back hides it again.
                switch (i) {
                    case 0:
                    case 1:
                        findViewById(R.id.stb_now).setVisibility(View.GONE);
                        break;
                    case 2:
                        findViewById(R.id.stb_now).setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        findViewById(R.id.stb_skip).setOnClickListener(this);
        findViewById(R.id.stb_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stb_now:
            case R.id.stb_skip:
                // Both buttons end the guide the same way.
                PrefsHelper.putBoolean("is_guide",false);
                // A missing "is_login" value defaults to false and leads to RegisterActivity.
                navigate(this,!PrefsHelper.getBoolean("is_login", false)?
                        RegisterActivity.class: HomeActivity.class);
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
                break;
        }
    }

    /**
     * 设置全屏
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * 数据初始化，填充引导页
     */
    @Override
    @SuppressLint("CheckResult")
    public void initData() {
        LayoutInflater inflater  =LayoutInflater.from(this);
        // fromArray emits the three views in order, synchronously on subscribe, so pageViews ends
        // up as pages 1, 2 and 3.
        Observable.fromArray(
                inflater.inflate(R.layout.lead_pages_1,null),
                inflater.inflate(R.layout.lead_pages_2,null),
                inflater.inflate(R.layout.lead_pages_3,null)).subscribe(view -> addPageView(this, view));
    }

    public final ArrayList<View> getPageViews() {
        return this.pageViews;
    }

    /**
     * Static helper that appends one page to the given activity's list.
     */
    public static final void addPageView(GuideActivity activity, View it) {
        activity.getPageViews().add(it);
    }

}
