/*
 * Shows a full-width, content-height popup inflated from the conditions layout. Its close view
 * dismisses it, and because it is focusable and outside-touchable, a tap outside closes it too.
 */
package com.fenvivex.caifu.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenvivex.caifu.R;

/**
 * 银行限额说明弹窗，点“知道了”或外面关闭。
 */
public class ConditionsPop extends PopupWindow {

    public ConditionsPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.views_conditions_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The listener is attached to the content view inflated in the constructor, so the popup
        // works right after construction with no further setup.
        getContentView().findViewById(R.id.views_conditions_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
