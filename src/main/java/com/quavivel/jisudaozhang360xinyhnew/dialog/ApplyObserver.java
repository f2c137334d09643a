/*
 * Handles the response to the apply request: on success it logs the response's code and contents,
 * and on error it shows the message as a toast. The disposable set from the constructor is handed
 * to BaseObserver.
 */
package com.quavivel.jisudaozhang360xinyhnew.dialog;

import androidx.annotation.NonNull;

import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels;
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver;

import app.util.LogUtils;
import app.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

public final class ApplyObserver extends BaseObserver<BaseModels<Object>> {

    public ApplyObserver(CompositeDisposable disposables) {
        super(disposables);
    }

    @Override
    public void onBaseNext(@NonNull BaseModels<Object> apply) {
        LogUtils.log("申请跳转onBaseNext：", "" + apply.getCode() + apply);
        apply.getCode();
    }

    @Override
    public void onBaseError(@NonNull String message) {
        ToastUtil.show(message);
    }
}
