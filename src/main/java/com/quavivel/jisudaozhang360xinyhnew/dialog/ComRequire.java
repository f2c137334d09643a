/*
 * Sends an apply request for a product id unless the test_env preference is set. A parameter map
 * holding the user id, vest type, vest bag name and product id is filled inside the stream and
 * passed to the API call. The call runs through RxTransformers schedulers, and an ApplyObserver
 * tied to the HomeActivity's disposables receives the result.
 */
package com.quavivel.jisudaozhang360xinyhnew.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quavivel.jisudaozhang360xinyhnew.activity.HomeActivity;
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull;

import app.network.RetrofitManager;
import app.network.RxTransformers;
import app.util.AppInfoHelper;
import app.util.LogUtils;
import app.util.PrefsHelper;

import io.reactivex.Observable;

public final class ComRequire {

    public static final Companion Companion = new Companion();

    /**
     * Static shortcut that forwards to the shared Companion instance.
     */
    public static void commitApply(@NonNull Context context, @NonNull String proId) {
        Companion.commitApply(context, proId);
    }

    public static final class Companion {

        public final void commitApply(@NonNull final Context context, @NonNull final String proId) {
            // No apply request is sent in the test environment
            if (PrefsHelper.getBoolean("test_env", false)) {
                return;
            }
            LogUtils.log("点击立即申请", "点击立即申请()");
            Observable.just(new HashMapNull() {
            }).concatMap(o->{
                // If no user_id is stored, "3" is sent instead.
                o.put("userId", PrefsHelper.getString("user_id", "3"));
                o.put("vestType", AppInfoHelper.getVestType(context));
                o.put("vestBagName", AppInfoHelper.getVestBagName());
                o.put("proId", proId);
                return RetrofitManager.getInstance().apiService.commitApply(o);
            }).compose(RxTransformers.applySchedulers(context))
                    .subscribe(new ApplyObserver(((HomeActivity) context).getDisposables()));
        }

    }
}
