package d.f.a.a.z;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.*;
import org.junit.Test;
import testsupport.AppTestBase;

public class a_2Test extends AppTestBase {

    @Test
    public void setsTheRippleRadiusAndBuildsATintFilterForTheDrawablesState() {
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(Color.GRAY), null, null);
        a_2.a(ripple, 48);
        assertEquals(48, ripple.getRadius());

        ColorStateList tint = new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        ColorDrawable drawable = new ColorDrawable();
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), a_2.b(drawable, tint, PorterDuff.Mode.SRC_IN));
        drawable.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), a_2.b(drawable, tint, PorterDuff.Mode.MULTIPLY));
        assertNull(a_2.b(drawable, null, PorterDuff.Mode.SRC_IN));
        assertNull(a_2.b(drawable, tint, null));
    }
}
