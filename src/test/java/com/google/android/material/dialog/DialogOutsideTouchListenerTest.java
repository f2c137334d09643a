/*
 * Shows a dialog with one button as its content and puts a DialogOutsideTouchListener on its decor
 * view. The content bounds are shrunk by insets of 20 on the left and right and 40 on the top and
 * bottom. The test then checks which touches are consumed, when the dialog is cancelled, and how
 * many times the decor's click listener fires.
 */
package com.google.android.material.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.*;
import android.widget.Button;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.quavivel.jisudaozhang360xinyhnew.activity.BrowsingActivity;
import testsupport.AppTestBase;

public class DialogOutsideTouchListenerTest extends AppTestBase {

    @Test
    public void aTouchOutsideTheContentBecomesAnOutsideEventThatCancelsTheDialog() {
        Dialog dialog = new Dialog(Robolectric.buildActivity(BrowsingActivity.class).setup().get());
        dialog.setContentView(new Button(dialog.getContext()));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView(), content = decor.findViewById(android.R.id.content);
        int[] clicks = {0};
        decor.setOnClickListener(v -> clicks[0]++);
        DialogOutsideTouchListener handler = new DialogOutsideTouchListener(dialog, new Rect(20, 40, 20, 40));
        // One pixel inside the content once the left and top insets are added.
        float x = 20 + content.getLeft() + 1, y = 40 + content.getTop() + 1;

        assertFalse(handler.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        // 5 px further left lies outside the inset content. A DOWN there is not consumed and does
        // not cancel.
        assertFalse(handler.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 5, y, 0)));
        assertTrue(dialog.isShowing());
        // Only an UP outside the content is consumed, and it cancels the dialog because
        // cancel-on-outside-touch is on.
        assertTrue(handler.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 5, y, 0)));
        assertFalse(dialog.isShowing());
        // Both UP events, inside and outside, reach the decor's click listener. The DOWN does not.
        assertEquals(2, clicks[0]);
    }
}
