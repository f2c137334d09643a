/*
 * Checks that VerificationSeekBar ignores a drag that starts too far right of its start position,
 * by dispatching raw touch events to a 400 px wide bar and reading its progress.
 */
package com.quavivel.jisudaozhang360xinyhnew.dialog;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import org.junit.Test;
import testsupport.AppTestBase;

public class VerificationSeekBarTest extends AppTestBase {

    private static boolean touch(VerificationSeekBar bar, int action, float x) {
        // Every event has down and event time 0, y 10 and no meta state; the result is whether the
        // bar took the event.
        return bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void swallowsATouchStartingMoreThan20pxRightOfStartXWithItsMovesAndLift() {
        VerificationSeekBar bar = new VerificationSeekBar(app());
        bar.layout(0, 0, 400, 20);
        // startX is 150: a touch at 171, its moves and its lift are swallowed, one at 170 is the slider's.
        assertTrue(touch(bar, MotionEvent.ACTION_DOWN, 171) && touch(bar, MotionEvent.ACTION_MOVE, 300)
                && touch(bar, MotionEvent.ACTION_UP, 320));
        // Progress stays 0 because the swallowed sequence never reaches the slider.
        assertEquals(0, bar.getProgress());
        touch(bar, MotionEvent.ACTION_DOWN, 170);
        int atDown = bar.getProgress();
        touch(bar, MotionEvent.ACTION_MOVE, 300);
        // The accepted down already sets progress, and the move raises it further.
        assertTrue(atDown > 0 && bar.getProgress() > atDown);
    }
}
