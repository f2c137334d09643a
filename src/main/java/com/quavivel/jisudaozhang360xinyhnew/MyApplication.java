/*
 * Keeps the application Context in a static field that onCreate fills, so code without a Context
 * can reach it through getAppContext or either Companion getter. Until onCreate runs, that field
 * is null.
 */
package com.quavivel.jisudaozhang360xinyhnew;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.util.LogUtils;

public final class MyApplication extends Application {
    public static final Companion Companion = new Companion();

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static final Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes kept in secondary dex files can
        // load during startup.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        LogUtils.enabled = false;
    }

    public static final class Companion {
        public final Context getContext() {
            return getGlobalContext();
        }

        public Companion() {
        }

        public final Context getGlobalContext() {
            return getAppContext();
        }
    }
}
