/*
 * RxJava Observer base that sends each emitted value to onBaseNext and turns each failure into
 * either a string for onBaseError or an ExceptionReason for onException. onException shows a short
 * Toast chosen by the reason and then passes the reason name to onBaseError, so subclasses receive
 * their error text in one method. When a CompositeDisposable is supplied, each subscription's
 * Disposable is added to it so its owner can dispose them together. onComplete does nothing.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import android.content.Context;
import android.widget.Toast;

import com.bohefq.money.R;
import com.google.gson.JsonParseException;
import com.quavivel.jisudaozhang360xinyhnew.MyApplication;
import com.quavivel.jisudaozhang360xinyhnew.network.ServerResponseException;

import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 网络请求基类
 */

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Null when the no-argument constructor is used; subscriptions are then not tracked.
     */
    private CompositeDisposable compositeDisposable;

    public BaseObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

        // When NetworkUtils.isConnected() is false, the caller gets the open-network message at once, but the
        // subscription still goes ahead and d is still handed on.
        if(!NetworkUtils.isConnected()){
            onBaseError("请打开网络");
        }

        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
    }

    @Override
    public void onNext(T t) {
        onBaseNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // When NetworkUtils.isConnected() is false, these two errors are dropped: neither onException nor onBaseError
        // is called.
        if ((e instanceof ConnectException) || (e instanceof UnknownHostException)) {     //网络
            if(!NetworkUtils.isConnected()){
                return;
            }
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {                            //连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {                                   //解析错误
            onException(ExceptionReason.PARSE_ERROR);
        } else if (e instanceof ServerResponseException) {                          //服务端错误
            // The server exception's own message goes straight to onBaseError with no Toast.
            onBaseError(e.getMessage());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // For 400 and 401 the error body text is passed to onBaseError; any other HTTP status
            // shows the bad-network Toast instead.
            if (httpException.code() == 401 || httpException.code() == 400) {
                try {
                    onBaseError(httpException.response().errorBody().string());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                onException(ExceptionReason.BAD_NETWORK);
            }
        } else {
            // Any other Throwable type falls through to UNKNOWN_ERROR.
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Receives each emitted item unchanged, once per onNext.
     */
    public abstract void onBaseNext(T t);

    /**
     * Receives the open-network text, a server or HTTP error string, or the prefixed reason name
     * from onException; when offline at subscribe time it can run before any onBaseNext.
     */
    public abstract void onBaseError(String msg);

    /**
     * 请求异常
     *
     * @param reason
     */
    public void onException(ExceptionReason reason) {
        // Each case shows a short Toast through the application context, then control reaches the
        // shared onBaseError call below.
        switch (reason) {
            case CONNECT_ERROR:
                Toast.makeText(MyApplication.getAppContext(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                break;

            case CONNECT_TIMEOUT:
                Toast.makeText(MyApplication.getAppContext(), R.string.connect_timeout, Toast.LENGTH_SHORT).show();
                break;

            case BAD_NETWORK:
                Toast.makeText(MyApplication.getAppContext(), R.string.bad_network, Toast.LENGTH_SHORT).show();
                break;

            case PARSE_ERROR:
                Toast.makeText(MyApplication.getAppContext(), R.string.parse_error, Toast.LENGTH_SHORT).show();
                break;

            case UNKNOWN_ERROR:
            // default shares the UNKNOWN_ERROR Toast, so any reason not listed above still gets
            // one.
            default:
                Toast.makeText(MyApplication.getAppContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                break;
        }
        // Example: CONNECT_TIMEOUT gives the timeout Toast followed by
        // onBaseError("异常-->:CONNECT_TIMEOUT").
        onBaseError("异常-->:" + reason.toString());
    }


    /**
     * 请求失败原因
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

}
