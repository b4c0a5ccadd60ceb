/*
 * Counts down on a verification-code button: each tick disables it and shows the remaining seconds
 * in grey. On finish it gets back the text and text colours captured when the timer was built.
 */
package com.fenvivex.caifu.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.fenvivex.caifu.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复原来的文字、颜色并可再次点击。
 */
public class MyCountDownTimer extends CountDownTimer {
    private Context mContext;
    private TextView mButton;
    private CharSequence mText;
    private ColorStateList mTextColor;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     */
    public MyCountDownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mButton = button;
        // Text and colours are captured here, so the timer must be built while the button still
        // shows its normal state. One built mid-countdown would restore countdown text.
        mText = button.getText();
        mTextColor = button.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setClickable(false);
        mButton.setTextColor(mContext.getResources().getColor(R.color.f_gray));
        // Seconds are truncated, e.g. 59999 ms left shows 59.
        mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setTextColor(mTextColor);
        mButton.setEnabled(true);
        mButton.setClickable(true);
    }
}
