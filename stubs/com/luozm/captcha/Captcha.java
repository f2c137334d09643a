// Stand-in for Captcha (com.luozm.captcha), which no registry serves: a slider captcha built from
// plain widgets. Children, in order: a FrameLayout track holding [0] the target marker (a plain
// View) and [1] an android.widget.SeekBar (0..100) drawn over it, then a TextView for the
// listener's messages. The target is a progress value chosen at random in [20, 90]; the marker is
// centred on the SeekBar thumb position for that progress:
//   marker.getTranslationX() + marker.getWidth() / 2 ==
//       seekBar.getPaddingLeft() + target * (seekBar.getWidth() - paddingLeft - paddingRight) / 100
// (re-placed whenever the SeekBar is laid out). When the drag ends (onStopTrackingTouch) a progress
// within +-3 of the target passes: onAccess(ms since the drag started) and the slider is disabled.
// Otherwise the failure count grows: onFailed(count) for the first two failures, then the slider is
// reset to 0 and a new target is chosen; the third failure calls onMaxFailed() instead and disables
// the slider. Each returned text is shown in the TextView.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {
    public static final int MODE_BAR = 1;
    public static final int MODE_NONBAR = 2;

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private static final int MAX = 100;
    private static final int TOLERANCE = 3;
    private static final int MAX_FAILED = 3;

    private final Random random = new Random();
    private final View marker;
    private final SeekBar seekBar;
    private final TextView message;
    private final int markerWidth;
    private CaptchaListener listener;
    private int target;
    private int failCount;
    private long dragStart;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        markerWidth = (int) (16 * density);

        FrameLayout track = new FrameLayout(context);
        marker = new View(context);
        marker.setBackgroundColor(0x8032C850);
        track.addView(marker, new FrameLayout.LayoutParams(markerWidth, (int) (32 * density), Gravity.CENTER_VERTICAL | Gravity.START));
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        track.addView(seekBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        track.setMinimumHeight((int) (40 * density));
        addView(track, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeMarker());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragStart = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check(bar.getProgress());
            }
        });
        newTarget();
    }

    /** MODE_BAR shows the slider's progress track; MODE_NONBAR shows only the thumb. */
    public void setMode(int mode) {
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.mutate().setAlpha(mode == MODE_NONBAR ? 0 : 255);
        }
        seekBar.invalidate();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    private void newTarget() {
        target = 20 + random.nextInt(71);
        placeMarker();
    }

    private void placeMarker() {
        int content = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float centre = seekBar.getLeft() + seekBar.getPaddingLeft() + content * target / (float) MAX;
        marker.setTranslationX(centre - markerWidth / 2f);
    }

    private void check(int progress) {
        if (Math.abs(progress - target) <= TOLERANCE) {
            seekBar.setEnabled(false);
            show(listener != null ? listener.onAccess(SystemClock.uptimeMillis() - dragStart) : null);
            return;
        }
        failCount++;
        if (failCount >= MAX_FAILED) {
            seekBar.setEnabled(false);
            show(listener != null ? listener.onMaxFailed() : null);
        } else {
            show(listener != null ? listener.onFailed(failCount) : null);
            seekBar.setProgress(0);
            newTarget();
        }
    }

    private void show(String text) {
        message.setText(text);
    }
}
