/*
 * Converts dp to pixels using the system density, rounded: 3dp at density 1.5 gives 5.
 */
package app.util;

import android.content.res.Resources;

public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

}
