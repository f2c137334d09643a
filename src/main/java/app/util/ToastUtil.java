/*
 * Shows short toasts. Every named variant, showError included, calls show and looks the same.
 */
package app.util;

import android.widget.Toast;

import com.quavivel.jisudaozhang360xinyhnew.MyApplication;

/**
 * Short toasts on the application context. Callers run on the main thread.
 */
public final class ToastUtil {

    public static void show(String msg) {
        // Uses the application context, so the toast holds no activity. Toast.makeText throws on a
        // thread that has no Looper.
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showTip(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }
}
