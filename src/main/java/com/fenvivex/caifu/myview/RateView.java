/*
 * Shows a rate, or two rates joined by " + ", with the number and the part from "%" onward in
 * separate text views so they can have different sizes.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.R;

public class RateView extends RelativeLayout {

    private float zhengsize, xiaosize;

    private String ratetxt;

    private int txtcolor;

    private TextView zheng_tv, xiao_tv, zheng_tv1, xiao_tv1, rateview_lianjie;
    private Context mContext;

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text views must exist before the attributes below are applied to them, so the layout
        // is inflated first.
        initValue(context);
        mContext = context;

        // Styleable indices used here: 0 is the rate text, 1 the colour (white by default), 2 the
        // smaller size, 3 the larger size.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RateView);
        ratetxt = mTypedArray.getString(0);
        zhengsize = mTypedArray.getDimension(3, 60);
        xiaosize = mTypedArray.getDimension(2, 30);
        txtcolor = mTypedArray.getColor(1, Color.WHITE);

        zheng_tv.setTextColor(txtcolor);
        // Sizes are halved and then passed to setTextSize, which reads them as sp; the default 60
        // becomes 30 sp.
        zheng_tv.setTextSize(zhengsize/2);
        xiao_tv.setTextColor(txtcolor);
        xiao_tv.setTextSize(xiaosize/2);
        zheng_tv1.setTextColor(txtcolor);
        zheng_tv1.setTextSize(zhengsize/2);
        xiao_tv1.setTextColor(txtcolor);
        xiao_tv1.setTextSize(xiaosize/2);

        rateview_lianjie.setTextColor(txtcolor);
        rateview_lianjie.setTextSize(xiaosize/2);
        setRate(ratetxt);
    }

    private void initValue(Context context) {
        View.inflate(context, R.layout.rate_view, this);
        zheng_tv = (TextView) this.findViewById(R.id.rateview_zheng);
        xiao_tv = (TextView) this.findViewById(R.id.rateview_xiao);
        zheng_tv1 = (TextView) this.findViewById(R.id.rateview_zheng1);
        xiao_tv1 = (TextView) this.findViewById(R.id.rateview_xiao1);
        rateview_lianjie = (TextView) this.findViewById(R.id.rateview_lianjie);
    }


    /**
     * Splits at the first "+": "8%+2%" puts "8" and "%" in the first pair, "2" and "%" in the
     * second, and shows " + " between them. Without "+", "6.5%" fills only the first pair and the
     * second pair and connector are cleared. Text without "%" goes whole into the number view and
     * leaves the "%" view as it was; null changes nothing.
     */
    public void setRate(String rate) {
        String rate1;
        String rate2;
        if (rate != null) {
            if (rate.contains("+")) {
                rate1 = rate.substring(0, rate.indexOf("+"));
                rate2 = rate.substring(rate.indexOf("+") + 1);
                if (rate1.contains("%")) {
                    String pathInt, pathDou;
                    pathInt = rate1.substring(0, rate1.indexOf("%"));
                    // The suffix keeps the "%" and everything after it, so "5%x" shows "5" and
                    // "%x".
                    pathDou = rate1.substring(rate1.indexOf("%"));
                    zheng_tv.setText(pathInt);
                    xiao_tv.setText(pathDou);
                } else {
                    zheng_tv.setText(rate1);
                }
                if (rate2.contains("%")) {
                    String pathInt, pathDou;
                    pathInt = rate2.substring(0, rate2.indexOf("%"));
                    pathDou = rate2.substring(rate2.indexOf("%"));
                    zheng_tv1.setText(pathInt);
                    xiao_tv1.setText(pathDou);
                } else {
                    zheng_tv1.setText(rate2);
                }
                rateview_lianjie.setText(" + ");
            } else {
                if (rate.contains("%")) {
                    String pathInt, pathDou;
                    pathInt = rate.substring(0, rate.indexOf("%"));
                    pathDou = rate.substring(rate.indexOf("%"));
                    zheng_tv.setText(pathInt);
                    xiao_tv.setText(pathDou);
                } else {
                    zheng_tv.setText(rate);
                }
                rateview_lianjie.setText("");
                zheng_tv1.setText("");
                xiao_tv1.setText("");
            }
        }
    }


    /**
     * Only the connector text is cleared; the two rate pairs keep their current text.
     */
    public void setRateNormal(String rate) {
        rateview_lianjie.setText("");
    }

    /**
     * Fills only the second pair and shows the connector, using the same split at "%" as setRate;
     * unlike setRate, it does not check for null.
     */
    public void setRateJia(String rate) {
        if (rate.contains("%")) {
            String pathInt, pathDou;
            pathInt = rate.substring(0, rate.indexOf("%"));
            pathDou = rate.substring(rate.indexOf("%"));
            zheng_tv1.setText(pathInt);
            xiao_tv1.setText(pathDou);
        } else {
            zheng_tv1.setText(rate);
        }
        rateview_lianjie.setText(" + ");
    }
}
