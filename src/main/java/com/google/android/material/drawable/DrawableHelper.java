/*
 * Two static drawable helpers. One sets a ripple's radius across API levels. The other builds a
 * tint colour filter from a ColorStateList for the drawable's current state.
 */
package com.google.android.material.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DrawableHelper {

    /**
     * Sets the ripple radius to the requested value.
     *
     * @param rippleDrawable the drawable to be modified.
     * @param radius         the target ripple radius.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleDrawableRadius(RippleDrawable rippleDrawable, int radius) {
        // setRadius is public from API 23. Earlier versions reach the hidden setMaxRadius through
        // reflection below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rippleDrawable.setRadius(radius);
            return;
        }

        try {
            // Hidden call: <code>rippleDrawable.setMaxRadius(radius);</code>
            Method setMaxRadiusMethod =
                    RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class);
            setMaxRadiusMethod.invoke(rippleDrawable, radius);
        } catch (NoSuchMethodException
                | InvocationTargetException
                | IllegalAccessException exception) {
            // Any reflection failure is rethrown unchecked, so older devices get an exception
            // rather than a ripple with its old radius.
            throw new IllegalStateException("Couldn't set RippleDrawable radius", exception);
        }
    }

    /**
     * Returns null when either the tint or the mode is missing. Otherwise it returns a filter with
     * the colour for the drawable's current state.
     */
    public static PorterDuffColorFilter updateTintFilter(
            Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // The drawable's state is read now, so a later state change needs a new filter. A state
        // with no matching colour falls back to transparent.
        final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }
}
