/*
 * Custom view that lays out nine circles in a centered square grid and collects them as a finger
 * drags over them, in the order they are hit. It draws the chosen circles, the lines between them
 * and a trailing line to the finger. On lift the index sequence becomes a digit string, each index
 * plus one, which is either compared with the stored password or handed to the callback as new
 * input. A clear runnable can be posted with a delay, and a new touch cancels it so an old clear
 * never wipes a fresh pattern.
 */
package com.fenvivex.caifu.HRView.SsPwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：画点、画连线，手指抬起时把经过的点(1-9)组成密码交给回调
 */
public class GestureDrawline extends View {
    private static final int NORMAL_COLOR = Color.parseColor("#cccccc");
    private static final int SELECT_COLOR = Color.parseColor("#ef3232");

    private boolean isVerify;
    private String passWord;
    private GestureCallBack callBack;
    /**
     * Centers of cells 0 to 8, row by row, filled in onSizeChanged; they stay at zero until the
     * view is first sized.
     */
    private float[] pointX = new float[9];
    private float[] pointY = new float[9];
    /**
     * Used both as the drawn circle radius and as the touch hit radius.
     */
    private float radius;
    // 已经连上的点，按连接顺序
    private List<Integer> selected = new ArrayList<>();
    private float touchX, touchY;
    private boolean isTouching;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            invalidate();
        }
    };

    /**
     * @param isVerify 为true时，画完和passWord比较，结果回调checkedSuccess/checkedFail
     */
    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a square of the shorter side, centered in the view. For w=900 and h=1200:
        // size 900, cell 300, left 0, top 150, so point 4 sits at (450, 600) and the radius is 90.
        float size = Math.min(w, h);
        float cell = size / 3;
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3) + cell / 2;
            pointY[i] = top + cell * (i / 3) + cell / 2;
        }
        radius = cell * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke scales with the radius; a radius of 90 gives a width of 12.25.
        paint.setStrokeWidth(radius / 8 + 1);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? SELECT_COLOR : NORMAL_COLOR);
            canvas.drawCircle(pointX[i], pointY[i], radius, paint);
        }
        paint.setColor(SELECT_COLOR);
        // Starting at 1 joins each selected point to the one before it, so n points give n-1 lines
        // in drawing order.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(pointX[selected.get(i - 1)], pointY[selected.get(i - 1)],
                    pointX[selected.get(i)], pointY[selected.get(i)], paint);
        }
        // The rubber-band line to the finger appears only during a touch and only after at least
        // one point is hit.
        if (isTouching && selected.size() > 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(pointX[last], pointY[last], touchX, touchY, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // Selected points also get a filled dot of one third the radius inside their ring.
        for (int i : selected) {
            canvas.drawCircle(pointX[i], pointY[i], radius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are stored on every action, so addPoint and the rubber-band line always
        // use the latest finger position.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 重新开始画时，丢掉上一次还没清除的图案
                removeCallbacks(clearRunnable);
                selected.clear();
                isTouching = true;
                addPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                invalidate();
                // CANCEL ends the touch but reports nothing, and an UP with no points hit is
                // ignored. The pattern stays visible until clearDrawlineState or the next touch.
                if (event.getAction() == MotionEvent.ACTION_UP && selected.size() > 0) {
                    StringBuilder code = new StringBuilder();
                    for (int i : selected) {
                        // Indices 0 to 8 become digits 1 to 9, so the top row followed by the
                        // center gives "1235".
                        code.append(i + 1);
                    }
                    if (isVerify) {
                        // The match is an exact string compare, so order matters: "123" does not
                        // match "321".
                        if (code.toString().equals(passWord)) {
                            callBack.checkedSuccess();
                        } else {
                            callBack.checkedFail();
                        }
                    } else {
                        callBack.onGestureCodeInput(code.toString());
                    }
                }
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the following MOVE and UP events keep arriving
        // here.
        return true;
    }

    /**
     * Hits are tested only at the current finger position. A drag that passes between MOVE samples
     * without landing inside a circle does not select it, and points in between are never added
     * automatically, so going from point 1 to point 3 without touching 2 yields "13".
     */
    private void addPoint() {
        for (int i = 0; i < 9; i++) {
            float dx = touchX - pointX[i];
            float dy = touchY - pointY[i];
            // contains keeps each point at most once, so passing over a circle again adds nothing.
            // With a radius of 0.3 cell the circles never overlap, so one event hits at most one
            // of them.
            if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                selected.add(i);
            }
        }
    }

    /**
     * 清除画好的图案，delayTime毫秒后执行
     */
    public void clearDrawlineState(long delayTime) {
        // Removing first makes only the latest request take effect.
        removeCallbacks(clearRunnable);
        if (delayTime > 0) {
            postDelayed(clearRunnable, delayTime);
        } else {
            // The clear runs synchronously on the calling thread.
            clearRunnable.run();
        }
    }

    public interface GestureCallBack {
        /**
         * 画完一次(非校验模式)，inputCode为经过的点1-9
         */
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }
}
