/*
 * Receives the X5 web core's initialization callbacks and only logs them; the view callback logs
 * whether the X5 core was used.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import com.tencent.smtt.sdk.QbSdk;

import app.util.LogUtils;

public final class X5InitListener implements QbSdk.PreInitCallback {
    @Override
    public void onCoreInitFinished() {
        LogUtils.log("x5內核初始化完成", "onCoreInitFinished");
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        LogUtils.log("x5內核初始化回调", "" + isX5Core);
    }
}
