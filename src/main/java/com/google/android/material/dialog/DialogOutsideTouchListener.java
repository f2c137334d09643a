/*
 * Touch listener that decides whether a touch falls outside the dialog's content area. That area
 * is the content view's bounds shifted by the left and top insets. Touches inside return false and
 * carry on as usual. Touches outside are copied and handed to dialog.onTouchEvent, which applies
 * the dialog's own outside-touch handling.
 */
package com.google.android.material.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Dialog使用的点击处理类
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int leftInset;
    public final int topInset;
    public final int prePieSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        this.leftInset = insets.left;
        this.topInset = insets.top;
        // The window touch slop is read once and used below to place the forwarded event beyond
        // the window edge.
        this.prePieSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View decorView = view.findViewById(android.R.id.content);
        // Content bounds shifted by the insets: a content left of 0 with a 24-pixel left inset
        // gives an edge at 24.
        int x = this.leftInset + decorView.getLeft();
        int y = this.topInset + decorView.getTop();
        int right = x + decorView.getWidth();
        int bottom = y + decorView.getHeight();

        //判断是否是单击了外部
        RectF rectF = new RectF(x, y, right, bottom);
        boolean inside = rectF.contains(event.getX(), event.getY());
        if (inside) {
            // Returning false leaves inside touches to the normal view handling.
            return false;
        }

        //生成一个外部点击事件返回给Dialog
        MotionEvent clone = MotionEvent.obtain(event);
        // Only an up event is marked ACTION_OUTSIDE, and other actions keep their type until the
        // check below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clone.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        //如果低于P，则改变单击事件的位置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below P the copy becomes a down event at minus (slop + 1) on both axes, so a slop of
            // 16 gives (-17, -17). That is just past the slop, so the window counts it as outside.
            clone.setAction(MotionEvent.ACTION_DOWN);
            clone.setLocation(-prePieSlop - 1, -prePieSlop - 1);
        }

        //调用performClick以支持辅助功能的点击事件
        view.performClick();
        // The dialog's answer becomes the listener's result.
        return dialog.onTouchEvent(clone);
    }
}
