/*
 * Gives screens one setup order in onCreate: window flags, a white light status bar, registration
 * with AppManager, then the layout, initData and initView. Each screen owns a CompositeDisposable.
 * onDestroy disposes it and unregisters the screen from AppManager.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bohefq.money.R;

import app.util.AppManager;
import app.util.LogUtils;
import app.util.StatusBarHelper;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity {

    public final String className;
    public CompositeDisposable disposables;
    /**
     * Read only once, in onCreate. It must be set through setFullScreen before onCreate runs, for
     * example in a subclass constructor; later changes have no effect.
     */
    public boolean fullScreen;

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutId();

    public BaseActivity() {
        className = this.getClass().getSimpleName();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 防止截屏和录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // 状态栏
        StatusBarHelper.setStatusBarColor(this, R.color.white);
        StatusBarHelper.setStatusBarLightMode(this, true, false);

        AppManager.Companion.getInstance().addActivity(this);
        // The layout is set before initData and initView so both can look up views. initData
        // always runs first.
        setContentView(getLayoutId());
        initData();
        initView();

        LogUtils.log(className, className);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.Companion.getInstance().removeActivity(this);
        // This cancels subscriptions added during the screen's life. A disposed
        // CompositeDisposable also disposes anything added to it later, straight away.
        disposables.dispose();
    }

    public final void navigateWithBundle(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final void navigate(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Unlike navigateWithBundle, the start goes through this activity whatever context is
        // passed.
        startActivity(intent);
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
