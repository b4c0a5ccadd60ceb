/*
 * Computes points on a cubic Bezier curve for Android property animations: the two control points
 * are fixed at construction, and the animator supplies the start point, the end point and the
 * fraction on each frame.
 */
package com.fenvivex.caifu.myview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
 
    private PointF pointF1;
    private PointF pointF2;
 
    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }
 
    // 三阶贝塞尔曲线，pointF1 和 pointF2 为控制点
    @Override
    public PointF evaluate(float fraction, PointF pointF0, PointF pointF3) {
        // A new PointF is returned on each call. Each coordinate weights the four points by
        // (1-t)^3, 3(1-t)^2·t, 3(1-t)·t^2 and t^3, so fraction 0 gives pointF0 and 1 gives
        // pointF3. At 0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
        PointF point = new PointF();
 
        point.x = (1 - fraction) * (1 - fraction) * (1 - fraction) * (pointF0.x) 
                + 3 * ((1 - fraction) * (1 - fraction)) * fraction * (pointF1.x) 
                + 3 * (1 - fraction) * (fraction * fraction) * (pointF2.x) 
                + (fraction * fraction * fraction) * (pointF3.x);
 
        point.y = (1 - fraction) * (1 - fraction) * (1 - fraction) * (pointF0.y) 
                + 3 * ((1 - fraction) * (1 - fraction)) * fraction * (pointF1.y) 
                + 3 * (1 - fraction) * (fraction * fraction) * (pointF2.y) 
                + (fraction * fraction * fraction) * (pointF3.y);
         
        return point;
         
    }
 
}
