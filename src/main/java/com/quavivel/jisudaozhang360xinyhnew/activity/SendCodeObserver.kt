/*
 * Handles the send-code reply: a 200 code only writes an info log, and other codes and errors
 * reach the user in no way.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity

import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver

import app.util.LogUtils

import io.reactivex.disposables.CompositeDisposable

class SendCodeObserver(disposables: CompositeDisposable) : BaseObserver<BaseModels<Any>>(disposables) {
    override fun onBaseNext(baseModels: BaseModels<Any>) {
        if (baseModels.code == 200) {
            LogUtils.info("sendCode", "0000000000000000000")
        }
    }

    /**
     * Empty, so a failed send leaves the countdown running and codeSent set.
     */
    override fun onBaseError(msg: String) {}
}
