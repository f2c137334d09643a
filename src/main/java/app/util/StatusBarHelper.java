/*
 * Sets the status bar's colour, and separately its icon style and whether content is laid out
 * under it. setLightStatusBar holds the flag logic, and the two other style methods forward to it
 * unchanged.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour, and dark (light = true) or light icons, optionally with the content laid out
 * under the bar.
 */
public final class StatusBarHelper {

    /**
     * colorRes is a colour resource id, which ContextCompat resolves to a colour value.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setLightStatusBar(Activity activity, boolean light, boolean layoutUnderBar) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags, so other system UI bits stay as they are and only the two
        // below change.
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so on older versions only the layout
        // flag changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        flags = layoutUnderBar ? flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light, boolean layoutUnderBar) {
        setLightStatusBar(activity, light, layoutUnderBar);
    }

    public static void setStatusBarStyle(Activity activity, boolean light, boolean layoutUnderBar) {
        setLightStatusBar(activity, light, layoutUnderBar);
    }
}
