/*
 * On confirmation, clears all stored preferences, opens RegisterActivity from the held
 * SettingActivity, then asks AppManager to finish all activities; SettingActivity uses it for its
 * account-cancellation dialog.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import app.listener.DialogCallbackAdapter;
import app.util.ActivityLauncher;
import app.util.AppManager;
import app.util.PrefsHelper;

public final class LogoutCallback extends DialogCallbackAdapter  {
    public final SettingActivity activity;

    public LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        PrefsHelper.clear();
        ActivityLauncher.instance.launch(activity,RegisterActivity.class);
        AppManager.instance.finishAll();
    }
}
