package d.f.a.a.y;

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
public class a_2 implements View.OnTouchListener {

    public final Dialog a;
    public final int b;
    public final int c;
    public final int d;

    public a_2(Dialog dialog, Rect window) {
        this.a = dialog;
        this.b = window.left;
        this.c = window.top;
        this.d = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View decorView = view.findViewById(android.R.id.content);
        int x = this.b + decorView.getLeft();
        int y = this.c + decorView.getTop();
        int right = x + decorView.getWidth();
        int bottom = y + decorView.getHeight();

        //判断是否是单击了外部
        RectF rectF = new RectF(x, y, right, bottom);
        boolean inside = rectF.contains(event.getX(), event.getY());
        if (inside) {
            return false;
        }

        //生成一个外部点击事件返回给Dialog
        MotionEvent clone = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clone.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        //如果低于P，则改变单击事件的位置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            clone.setAction(MotionEvent.ACTION_DOWN);
            clone.setLocation(-d - 1, -d - 1);
        }

        //调用performClick以支持辅助功能的点击事件
        view.performClick();
        return a.onTouchEvent(clone);
    }
}
