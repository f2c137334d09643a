/*
 * Draws a horizontal progress bar: a filled rectangle from the left edge, sized as a percentage of
 * the view's width. It is red unless setColor changes it.
 */
package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class Progress_webview extends View {
    public Paint paint;
    public int progress;
    public int viewHeight;
    public int viewWidth;

    public Progress_webview(Context context) {
        this(context, null, 0);
    }

    public Progress_webview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public Progress_webview(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }

    public final void initPaint() {
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(10.0f);
        this.paint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: width 1080 at progress 37 gives
        // 39960 / 100 = 399 px. Progress is not clamped, and the bar has zero width until
        // onSizeChanged has stored a size.
        float f = (float) (this.viewWidth * this.progress / 100);
        float f2 = (float) this.viewHeight;
        canvas.drawRect(0.0f, 0.0f, f, f2, this.paint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        this.viewHeight = i2;
        this.viewWidth = i;
        super.onSizeChanged(i, i2, i3, i4);
    }

    public final void setColor(int i) {
        this.paint.setColor(i);
    }

    public final void setProgress(int i) {
        // invalidate schedules a redraw so onDraw uses the new value.
        this.progress = i;
        invalidate();
    }
}
