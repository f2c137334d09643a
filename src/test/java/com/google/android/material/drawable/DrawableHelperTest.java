/*
 * Checks two DrawableHelper calls. One sets a RippleDrawable's radius. The other builds a colour
 * filter from a tint list and mode, using the colour for the drawable's current state.
 */
package com.google.android.material.drawable;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.*;
import org.junit.Test;
import testsupport.AppTestBase;

public class DrawableHelperTest extends AppTestBase {

    @Test
    public void setsTheRippleRadiusAndBuildsATintFilterForTheDrawablesState() {
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(Color.GRAY), null, null);
        DrawableHelper.setRippleDrawableRadius(ripple, 48);
        assertEquals(48, ripple.getRadius());

        // The empty state set matches any state, so BLUE is the fallback and RED applies only when
        // pressed.
        ColorStateList tint = new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        ColorDrawable drawable = new ColorDrawable();
        // In the default state BLUE is chosen, and the mode passed in is used as given.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), DrawableHelper.updateTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
        drawable.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), DrawableHelper.updateTintFilter(drawable, tint, PorterDuff.Mode.MULTIPLY));
        // A missing tint or a missing mode gives no filter.
        assertNull(DrawableHelper.updateTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        assertNull(DrawableHelper.updateTintFilter(drawable, tint, null));
    }
}
