/*
 * Draws a ring of six coloured arcs laid end to end clockwise from twelve o'clock, and can animate
 * them filling in one after another. setPercent stores each arc's target sweep in degrees. onDraw
 * places every arc at the start it will finally have. The runnable posted through the handler
 * grows the drawn sweeps until all of them reach their targets. Radius, stroke width and colours
 * come from XML attributes, with fixed fallbacks.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.ToolUtils;

public class RoundRateView extends View {

    private int mHeight;
    private int mWidth;
    private Paint mPaint;
    private float mRadius;
    private float mCircleWidth;
    /**
     * Target sweep angles in degrees, one per arc; onDraw advances each arc's start by these, so
     * the ring closes exactly when they sum to 360.
     */
    private float mplanSweepAngle;
    private float mprogectSweep;
    private float msxmSweep;
    private float mussAmountSweep;
    private float mdongjieSweep;
    private float mfuzhaiSweep;

    private int planCostColor;
    private int progectCostColor;
    private int sxmCostColor;
    private int useAmountCostColor;
    private int dongjieCostColor;
    private int fuzaiCostColor;

    private static int MAX_PROGRESS = 100;
    private int mProgress = 0;
    /**
     * Degrees drawn so far for each arc, raised only by the runnable; they start at 0, so nothing
     * shows until the animation runs. Being ints stepped by speedzhi, they stop at the first
     * multiple of 10 not below the target, e.g. a target of 45 ends at 50.
     */
    private int fuzhaiDrawnSweep;
    private int dongjieDrawnSweep;
    private int useamoutDrawnSweep;
    private int sxmDrawnSweep;
    private int planDrawnSweep;
    private int proDrawnSweep;
    private int speed = 3;//值越大，越慢
    private int speedzhi = 10;//值越大，速度越快

    public RoundRateView(Context context) {
        super(context);
        init();
    }

    public RoundRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRateView);
        // Without these attributes, both the radius and the stroke width default to 20dp converted
        // to pixels.
        mRadius = mTypedArray.getDimensionPixelSize(5, ToolUtils.dipToPx(context, 20));
        mCircleWidth = mTypedArray.getDimensionPixelSize(0, ToolUtils.dipToPx(context, 20));
        planCostColor = mTypedArray.getColor(3, Color.parseColor("#fcd680"));
        progectCostColor = mTypedArray.getColor(4, Color.parseColor("#ff6d74"));
        sxmCostColor = mTypedArray.getColor(6, Color.parseColor("#91d2fc"));
        useAmountCostColor = mTypedArray.getColor(7, Color.parseColor("#f8967b"));
        dongjieCostColor = mTypedArray.getColor(1, Color.parseColor("#b884ff"));
        fuzaiCostColor = mTypedArray.getColor(2, Color.parseColor("#82dfb6"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            mWidth = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the view asks for the ring's diameter; under UNSPECIFIED neither
            // branch runs and the previous value (0 at first) is kept.
            mWidth = (int) (2 * mRadius);
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            mHeight = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            mHeight = (int) (2 * mRadius);
        }
        // Ten extra pixels are added each way; the ring itself is drawn only in the top-left 2 ×
        // mRadius square, whatever size is measured.
        setMeasuredDimension(mWidth + 10, mHeight + 10);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔为空心
        // The default targets 30+60+40+120+50+60 add up to 360, so the ring is full once the
        // animation ends.
        setPercent(30, 60,40, 120, 50,60);
    }

    /**
     * Starts filling after half a second; the runnable then reposts itself until every drawn sweep
     * has reached its target.
     */
    public void statrAmin(){
        handler.postDelayed(runnable, 500);
    }
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the view.
     */
    public Handler handler=new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The else-if chain grows only the first unfinished arc on each tick, so the arcs fill
            // one at a time in draw order; with the defaults the first arc needs 6 ticks of 10
            // degrees.
            if (fuzhaiDrawnSweep < mfuzhaiSweep) {
                fuzhaiDrawnSweep += speedzhi;
                invalidate();
            } else if (dongjieDrawnSweep < mdongjieSweep) {
                dongjieDrawnSweep += speedzhi;
                invalidate();
            } else if (useamoutDrawnSweep < mussAmountSweep) {
                useamoutDrawnSweep += speedzhi;
                invalidate();
            } else if (sxmDrawnSweep < msxmSweep) {
                sxmDrawnSweep += speedzhi;
                invalidate();
            } else if (proDrawnSweep < mprogectSweep) {
                proDrawnSweep += speedzhi;
                invalidate();
            }else if (planDrawnSweep < mplanSweepAngle) {
                planDrawnSweep += speedzhi;
                invalidate();
            }else{
                handler.removeCallbacks(this);
                return;
            }
            handler.postDelayed(this, speed);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStrokeWidth(mCircleWidth);
        float startAngle = -90;
        // A stroke is centred on the arc's path, so insetting by half its width keeps the ring
        // inside the 0..2R square.
        RectF mRectF = new RectF(mCircleWidth / 2, mCircleWidth / 2, 2 * mRadius - mCircleWidth / 2, 2 * mRadius - mCircleWidth / 2);
        mPaint.setColor(fuzaiCostColor);
        canvas.drawArc(mRectF, startAngle, fuzhaiDrawnSweep, false, mPaint);
        // The start moves on by the target, not the drawn sweep, so each arc begins at its final
        // place while it is still growing.
        startAngle += mfuzhaiSweep;

        mPaint.setColor(dongjieCostColor);
        canvas.drawArc(mRectF, startAngle, dongjieDrawnSweep, false, mPaint);
        startAngle += mdongjieSweep;

        mPaint.setColor(useAmountCostColor);
        canvas.drawArc(mRectF, startAngle, useamoutDrawnSweep, false, mPaint);
        startAngle += mussAmountSweep;

        mPaint.setColor(sxmCostColor);
        canvas.drawArc(mRectF, startAngle, sxmDrawnSweep, false, mPaint);
        startAngle += msxmSweep;

        mPaint.setColor(progectCostColor);
        canvas.drawArc(mRectF, startAngle, proDrawnSweep, false, mPaint);
        startAngle += mprogectSweep;

        mPaint.setColor(planCostColor);
        canvas.drawArc(mRectF, startAngle, planDrawnSweep, false, mPaint);
    }

    /**
     * Only stores the targets in degrees; it neither redraws nor resets the drawn sweeps.
     */
    public void setPercent(float plansweep,float progectsweep, float sxmsweep, float usedamountsweep, float dongjiesweep, float fuzhaisweep) {
        mplanSweepAngle = plansweep;
        mprogectSweep = progectsweep;
        msxmSweep = sxmsweep;
        mussAmountSweep = usedamountsweep;
        mdongjieSweep = dongjiesweep;
        mfuzhaiSweep = fuzhaisweep;
    }
}
