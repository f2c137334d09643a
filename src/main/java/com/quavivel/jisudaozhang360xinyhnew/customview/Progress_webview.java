package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Progress_webview extends View {
    public Paint paint;
    public int progress;
    public int viewHeight;
    public int viewWidth;

    public Progress_webview(Context context) {
        this(context, null, 0, 6, null);
    }

    public Progress_webview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of the mask defaults attributeSet to null and bit 4 defaults the style to 0. Mask 6
     * defaults both, mask 4 only the style.
     */
    public Progress_webview(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public Progress_webview(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }

    public final void initPaint() {
        Paint paint2 = new Paint();
        this.paint = paint2;
        Intrinsics.checkNotNull(paint2);
        paint2.setDither(true);
        Paint paint3 = this.paint;
        Intrinsics.checkNotNull(paint3);
        paint3.setAntiAlias(true);
        Paint paint4 = this.paint;
        Intrinsics.checkNotNull(paint4);
        paint4.setStrokeWidth(10.0f);
        Paint paint5 = this.paint;
        Intrinsics.checkNotNull(paint5);
        // -65536 is opaque red (0xFFFF0000).
        paint5.setColor(-65536);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Progress is a percent computed in integer math before the float cast. Example: width
        // 1080 at 37 gives 39960 / 100 = 399. Values outside 0..100 are not clamped.
        float f = (float) (this.viewWidth * this.progress / 100);
        float f2 = (float) this.viewHeight;
        Paint paint2 = this.paint;
        Intrinsics.checkNotNull(paint2);
        canvas.drawRect(0.0f, 0.0f, f, f2, paint2);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        // The size is cached for onDraw. It stays 0 until the first layout, so nothing is drawn
        // before then.
        this.viewHeight = i2;
        this.viewWidth = i;
        super.onSizeChanged(i, i2, i3, i4);
    }

    public final void setColor(int i) {
        Paint paint2 = this.paint;
        Intrinsics.checkNotNull(paint2);
        paint2.setColor(i);
    }

    public final void setProgress(int i) {
        // invalidate() forces onDraw with the new width.
        this.progress = i;
        invalidate();
    }
}
