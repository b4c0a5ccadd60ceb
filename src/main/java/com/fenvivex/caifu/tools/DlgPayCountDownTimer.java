/*
 * Runs the countdown on a resend button. Each tick shows the whole seconds left on an unclickable
 * button in the pressed colour. On finish the button turns the main colour, shows the resend text
 * and can be clicked again.
 */
package com.fenvivex.caifu.tools;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.fenvivex.caifu.R;

/**
 * 支付短信确认框里“重发验证码”按钮的倒计时：计时中显示剩余秒数、灰底不可点；结束后恢复可点，可重新发送。
 */
public class DlgPayCountDownTimer extends CountDownTimer {
    private Activity mActivity;
    private TextView mButton;

    public DlgPayCountDownTimer(Activity activity, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setBackgroundColor(mActivity.getResources().getColor(R.color.dlg_pay_btn_pre));
        // Integer division truncates, so 4999 ms left shows 4.
        mButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        // Finishing always sets this fixed colour rather than the background the button had
        // before.
        mButton.setBackgroundColor(mActivity.getResources().getColor(R.color.f_maincolor));
        mButton.setText("重新发送");
        mButton.setClickable(true);
    }
}
