/*
 * Draws the 27 index labels evenly down the view and maps the vertical touch position to one of
 * them. The highlighted label is stored in choose, which is -1 when none is highlighted. The
 * listener is told only when the touched label changes, and lifting or cancelling the touch clears
 * the highlight.
 */
package com.example.administrator.jtxcapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧 A-Z 字母条：按下或滑到某个字母时通知监听者
 */
public class SideBar extends View {
    /**
     * This order is both the drawing order and the mapping from touch position to label, so adding
     * or moving a label changes both.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * The index of the highlighted label, or -1 for none; onDraw colours only this one.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: a 540-pixel view gives each of the 27 labels 20 pixels, and the text
        // size is 14, 70 % of that. A view shorter than 27 pixels still gets text size 1.
        int singleHeight = getHeight() / letters.length;
        paint.setAntiAlias(true);
        paint.setTextSize(Math.max(1, singleHeight * 0.7f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF8800") : Color.GRAY);
            float xPos = getWidth() / 2 - paint.measureText(letters[i]) / 2;
            // Each label's baseline sits at the bottom of its slot; with 20-pixel slots, "C"
            // (index 2) is drawn at y = 60.
            canvas.drawText(letters[i], xPos, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y in proportion to the label count: on a 540-pixel view, y = 275 gives 275 / 540 *
        // 27 = 13.75, which truncates to index 13, "N". Math.max avoids dividing by zero before
        // layout.
        int index = (int) (event.getY() / Math.max(1, getHeight()) * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
