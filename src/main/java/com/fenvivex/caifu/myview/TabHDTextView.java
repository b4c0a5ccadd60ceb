/*
 * Wraps a single TextView from an inflated layout as a label whose text colour, background fill
 * and text can be set from XML or from code.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.R;

public class TabHDTextView extends LinearLayout {

    private String text;
    private int mtextColor;
    private int mbackColor;
    private TextView tab_huodong_tv;

    public TabHDTextView(Context context) {
        super(context);
        initValue(context);
    }

    public TabHDTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initValue(context);
        // Missing attributes fall back to orange text on a pale background; the text is null when
        // unset.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TabHDTextView);
        mtextColor = mTypedArray.getColor(2, Color.parseColor("#ff9b0c"));
        mbackColor = mTypedArray.getColor(0, Color.parseColor("#fff9eb"));
        text = mTypedArray.getString(1);

        setTextColor(mtextColor);
        setBackColor(mbackColor);
        setText(text);
    }

    /**
     * Inflates into this layout, so the TextView is found among this view's own children; every
     * setter relies on that lookup succeeding here.
     */
    private void initValue(Context context) {
        View.inflate(context, R.layout.tab_huodongview, this);
        tab_huodong_tv = (TextView) findViewById(R.id.tab_huodong_tv);
    }

    public void setTextColor(int textColor) {
        tab_huodong_tv.setTextColor(textColor);
    }

    public void setBackColor(int backColor) {
        // The TextView's background must be a GradientDrawable, or this cast throws
        // ClassCastException; setColor changes only its fill and keeps its shape.
        GradientDrawable myGrad = (GradientDrawable) tab_huodong_tv.getBackground();
        myGrad.setColor(backColor);
    }

    public void setText(String text) {
        tab_huodong_tv.setText(text);
    }
}
