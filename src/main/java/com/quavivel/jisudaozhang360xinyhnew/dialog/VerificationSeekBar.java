/*
 * A seek bar that lets a touch gesture through only when its press lands close to startX. A press
 * more than 20px to the right of that point blocks the whole gesture, so the thumb is not moved by
 * it.
 */
package com.quavivel.jisudaozhang360xinyhnew.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerificationSeekBar extends SeekBar {
    /**
     * Pixel x around which a press may begin; with 150, a press at x=170 passes (170-150=20) and
     * one at x=171 is blocked (21>20).
     */
    public int startX = 150;
    public boolean moveEnabled =  true;

    public VerificationSeekBar(Context context) {
        super(context);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // A touch that starts more than 20px right of startX is swallowed, together with its moves and its lift
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int value = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on each press, so a blocked gesture does not carry over into the next one.
            moveEnabled = true;
            if (value - startX > 20) {
                moveEnabled = false;
                return true;
            }
        }
        if (!moveEnabled) {
            return true;
        }
        return super.dispatchTouchEvent(event);

    }
}
