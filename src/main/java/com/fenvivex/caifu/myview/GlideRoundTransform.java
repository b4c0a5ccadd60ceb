/*
 * A Glide transformation that keeps the bitmap's size and clips it to a rectangle with rounded
 * corners. The radius is converted from dp to pixels once in the constructor and then identifies
 * the transform for equals, hashCode and the disk cache key.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角图片：radius 为圆角大小（dp）。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.fenvivex.caifu.myview.GlideRoundTransform";
    private float mRadius;

    public GlideRoundTransform(Context context, int radius) {
        // For radius 5 on a screen of density 3 this stores 15 pixels, so the same dp value gives
        // different cache keys on different densities.
        mRadius = context.getResources().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // The cast drops the fraction, so 15.2 and 15.7 share a hash; equals still tells them
        // apart.
        return ID.hashCode() + (int) mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
