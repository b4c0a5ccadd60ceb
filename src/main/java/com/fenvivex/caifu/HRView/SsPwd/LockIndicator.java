/*
 * Small nine-dot preview: each dot whose digit 1 to 9 appears in the path is filled, and the rest
 * are outlined. It shows which points were used, not their order.
 */
package com.fenvivex.caifu.HRView.SsPwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的小九宫格指示器，显示第一次画的图案
 */
public class LockIndicator extends View {
    /**
     * Starts empty, so all dots draw as outlines until setPath is called.
     */
    private String path = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockIndicator(Context context) {
        super(context);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param path 经过的点1-9，""为清空
     */
    public void setPath(String path) {
        this.path = path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 36dp square, which is 108px at density 3; resolveSize lets an exact or smaller
        // size from the parent win.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            // ('1' + i) maps indices 0 to 8 to the characters '1' to '9'; any other characters in
            // path are ignored.
            boolean isSelect = path.indexOf((char) ('1' + i)) >= 0;
            paint.setColor(isSelect ? Color.parseColor("#ef3232") : Color.parseColor("#cccccc"));
            paint.setStyle(isSelect ? Paint.Style.FILL : Paint.Style.STROKE);
            // The dot radius is a quarter of a cell, so dots never touch; the grid is anchored at
            // the top-left rather than centered.
            canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, cell / 4, paint);
        }
    }
}
