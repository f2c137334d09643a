/*
 * Static helpers: an empty check that treats null and zero length alike, and string lookup through
 * the application context.
 */
package shared.app.core.utils;

import android.text.TextUtils;

import com.quavivel.jisudaozhang360xinyhnew.MyApplication;

public final class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String getString(int resId) {
        return MyApplication.getAppContext().getString(resId);
    }
}
