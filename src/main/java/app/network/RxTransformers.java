package app.network;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on an I/O thread and deliver on the main thread. Observers hand their Disposable to
 * the screen's CompositeDisposable, which the screen disposes when it is destroyed.
 */
public final class RxTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers(Context context) {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(Context context) {
        return applySchedulers(context);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(Context context) {
        return bindToLifecycle(context);
    }

    public static <T> ObservableTransformer<T, T> applyLoading(Context context) {
        return applySchedulers(context);
    }

    public static <T> ObservableTransformer<T, T> loading(Context context) {
        return applyLoading(context);
    }
}
