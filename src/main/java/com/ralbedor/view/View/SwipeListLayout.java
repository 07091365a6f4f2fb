/*
 * A list row that slides its top child sideways to uncover the button beneath.
 * onInterceptTouchEvent records where a touch began and claims the gesture once it passes the
 * touch slop. onTouchEvent then moves the top child and snaps it on release. The row needs at
 * least two children.
 */
package com.ralbedor.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑列表项：第一个子视图是底层的按钮，第二个是盖在上面的内容；
 * 向左滑动露出按钮（滑过按钮宽度一半时停在打开处），向右滑动收回
 */
public class SwipeListLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, startX;
    private boolean dragging;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Starting from the current offset lets a drag continue from a row that is already
            // open.
            startX = getChildAt(1).getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // 横向滑动由本行处理，列表不再滚动
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getChildAt(1);
        int open = getChildAt(0).getWidth();
        // The offset is clamped between minus the button width and 0; with a 200 px button, a drag
        // from x 300 to 150 gives -150.
        float x = Math.max(-open, Math.min(0, startX + ev.getX() - downX));
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            top.setTranslationX(x);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Release snaps at half the width: -150 is below -100, so the row opens fully at -200,
            // while -50 would close it to 0.
            top.setTranslationX(x < -open / 2f ? -open : 0);
        }
        return true;
    }
}
