/*
 * Horizontal bar row with a date label and a rate label; callers set the colour, the texts, and a
 * share of the width to cut from the bar's right side.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.ToolUtils;

public class QiRINianHuaHengXiangView extends LinearLayout {

    private RelativeLayout qrnh_hor_rl;
    //日期
    private TextView qrnh_hor_date;
    //比例
    private TextView qrnh_hor_rate;

    private Context mContext;

    public QiRINianHuaHengXiangView(Context context) {
        super(context);
        mContext = context;
        initValue(context);
    }

    public QiRINianHuaHengXiangView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initValue(context);
    }

    private void initValue(Context context) {
        View.inflate(context, R.layout.f_qrnh_h_item, this);
        qrnh_hor_rl = (RelativeLayout) this.findViewById(R.id.qrnh_hor_rl);
        qrnh_hor_date = (TextView) this.findViewById(R.id.qrnh_hor_date);
        qrnh_hor_rate = (TextView) this.findViewById(R.id.qrnh_hor_rate);
    }

    /**
     * Right margin equals the bar's current width times bili, so width 600 px with bili 0.25 gives
     * a 150 px margin; before layout the width is 0 and so is the margin.
     */
    public void setToRight(float bili){

        float toright=qrnh_hor_rl.getWidth()*bili;

        // The bar's layout params are replaced outright: full width, a fixed 30 dp height and only
        // the computed right margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  ToolUtils.dipToPx(mContext,30));
        params.rightMargin=(int) (toright);

        qrnh_hor_rl.setLayoutParams(params);
    }

    /**
     * 设置颜色
     * @param backColor
     */
    public void setBackColor(int backColor){
        qrnh_hor_rl.setBackgroundColor(backColor);
    }

    /**
     * 设置日期
     * @param date
     */
    public void setDate(String date){
        qrnh_hor_date.setText(date);
    }
    /**
     * 设置比例
     * @param rate
     */
    public void setRate(String rate){
        qrnh_hor_rate.setText(rate);
    }
}
