/*
 * Builds a settings screen with a three-row list (account cancellation, cache clearing, about us)
 * and a sign-out button. The click handler's positions follow the order in which addSettingItems
 * adds rows: 0 is cancellation, 1 is cache and 2 is about us. The about-us page lives in its own
 * container, setting_about_us. Its fragment is created once and afterwards only shown, and the
 * back key hides that container before it lets the screen close.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.model.SettingListBean;

import app.common.core.ResourceIds;
import app.list.adapter.SettingListAdapter;
import app.dialog.CommonDialogs;
import app.fragment.AboutUsFragment;
import app.listener.DialogCallbackAdapter;
import app.util.ActivityLauncher;
import app.util.AppManager;
import app.common.core.util.CacheHelper;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.jingbin.library.ByRecyclerView;

public final class SettingActivity extends BaseActivity {

    /**
     * Filled once by addSettingItems, and its order decides which click case handles each
     * position.
     */
    public List<SettingListBean> settingList = new ArrayList<>();
    public SettingListAdapter settingAdapter;
    /**
     * Replaced on every about-us click and used only within that click.
     */
    public FragmentTransaction fragmentTransaction;
    public AboutUsFragment aboutFragment;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    public final FragmentTransaction getFragmentTransaction() {
        return this.fragmentTransaction;
    }

    /**
     * addSettingItems runs before the adapter is built, so the list already holds all three rows
     * when the adapter receives it along with the current cache size from CacheHelper.
     */
    @Override
    public void initView() {
        ((TextView)findViewById(ResourceIds.com_title)).setText(getString(R.string.activity_setting_title));
        this.addSettingItems();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ByRecyclerView settingListView = (ByRecyclerView) this.findViewById(ResourceIds.setting_list);
        Objects.requireNonNull(settingListView);
        settingListView.setLayoutManager(manager);
        this.setSettingAdapter(new SettingListAdapter(this, CacheHelper.getCacheSize(this), settingList));
        settingListView = (ByRecyclerView) this.findViewById(ResourceIds.setting_list);
        Objects.requireNonNull(settingListView);
        settingListView.setAdapter(this.getSettingAdapter());
        settingListView = (ByRecyclerView) this.findViewById(ResourceIds.setting_list);
        Objects.requireNonNull(settingListView);
        settingListView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    // Account cancellation hides the cache notice and asks for confirmation;
                    // LogoutCallback does the wipe and relaunch on confirm.
                    case 0: {
                        ((TextView) SettingActivity.this.findViewById(ResourceIds.setting_chache_show)).setVisibility(View.GONE);
                        CommonDialogs.Factory dialogs = CommonDialogs.Factory;
                        SettingActivity activity = SettingActivity.this;
                        dialogs.showSettingDialog(activity, "确定注销此账户？", new LogoutCallback(activity), R.drawable.zhuxiao, "暂时先不", "残忍注销");
                        break;
                    }
                    // Clears the cache, shows the cache notice and writes "0M" straight into the
                    // clicked row's label instead of recomputing the size through the adapter.
                    case 1: {
                        CacheHelper.clearCache(SettingActivity.this);
                        ((TextView) SettingActivity.this.findViewById(ResourceIds.setting_chache_show)).setVisibility(View.VISIBLE);
                        Objects.requireNonNull(view);
                        ((TextView) view.findViewById(R.id.setting_cache)).setText("0M");
                        break;
                    }
                    // The first click creates AboutUsFragment and adds it to the container. Later
                    // clicks reuse it with show, because the back key only hides the container and
                    // leaves the fragment attached.
                    case 2: {
                        ((TextView) SettingActivity.this.findViewById(ResourceIds.setting_chache_show)).setVisibility(View.GONE);
                        ((FrameLayout) SettingActivity.this.findViewById(ResourceIds.setting_about_us)).setVisibility(View.VISIBLE);
                        SettingActivity activity = SettingActivity.this;
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        activity.setFragmentTransaction(transaction);
                        if (SettingActivity.this.getAboutFragment() == null) {
                            SettingActivity.this.setAboutFragment(new AboutUsFragment());
                            SettingActivity.this.getFragmentTransaction().add(R.id.setting_about_us, Objects.requireNonNull(SettingActivity.this.getAboutFragment())).commit();
                        } else {
                            SettingActivity.this.getFragmentTransaction().show(Objects.requireNonNull(SettingActivity.this.getAboutFragment()));
                            SettingActivity.this.getFragmentTransaction().commit();
                        }
                    }
                }
            }
        });
        SettingActivity this_ = this;
        ((ImageView)findViewById(ResourceIds.iv_back)).setOnClickListener(v->{
            this_.finish();
        });
        ((TextView)findViewById(ResourceIds.setting_sign_out)).setOnClickListener(v_->{
            CommonDialogs.Factory.showSettingDialog(this_, "确定退出登录？", new DialogCallbackAdapter(){
                @Override
                public void onCancel() {
                    super.onCancel();
                    PrefsHelper.clear();
                    ActivityLauncher.instance.launch(this_,RegisterActivity.class);
                    AppManager.instance.finishAll();
                }
            }, R.drawable.setting_exit_login, "确定", "取消");
        });
    }

    public final SettingListAdapter getSettingAdapter() {
        return this.settingAdapter;
    }

    public final AboutUsFragment getAboutFragment() {
        return this.aboutFragment;
    }

    /**
     * Adds the three rows in fixed order, each pairing an icon drawable with its label.
     */
    @SuppressLint(value = {"UseCompatLoadingForDrawables"})
    public final void addSettingItems() {
        settingList.add(new SettingListBean(getResources().getDrawable(R.drawable.mine_drawer_unsubscribe, null), "注销账号"));
        settingList.add(new SettingListBean(getResources().getDrawable(R.drawable.setting_clear_cache, null), "清除缓存"));
        settingList.add(new SettingListBean(getResources().getDrawable(R.drawable.setting_about_us, null), "关于我们"));
    }

    /**
     * While the about-us container is visible, back only hides it and consumes the key; otherwise
     * normal back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FrameLayout aboutUsLayout = (FrameLayout) this.findViewById(ResourceIds.setting_about_us);
            if (aboutUsLayout.getVisibility() == View.VISIBLE) {
                ((FrameLayout) this.findViewById(ResourceIds.setting_about_us)).setVisibility(View.GONE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void setFragmentTransaction(FragmentTransaction fragmentTransaction) {
        this.fragmentTransaction = fragmentTransaction;
    }

    public final void setSettingAdapter(SettingListAdapter settingAdapter) {
        this.settingAdapter = settingAdapter;
    }

    public final void setAboutFragment(AboutUsFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }
}
