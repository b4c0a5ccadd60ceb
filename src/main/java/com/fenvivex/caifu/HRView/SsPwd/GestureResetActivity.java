/*
 * Resets the gesture pattern for a user identified by the PHONE and YZM extras. The user draws a
 * pattern twice, and when the two drawings match, the value ToolUtils.getSspwd derives from it is
 * sent with those extras to GestureVerifyPresenter.sSRest. The GestureDrawline callback built in
 * initValues drives the two steps, with mIsFirstInput and mFirstPassword as the state shared
 * between drawings. The presenter holds this activity as its IGestureView. initData requests the
 * tip text and the current time, and sucGoTo always opens CaiFuMainActivity on page code 3 and
 * finishes.
 */
package com.fenvivex.caifu.HRView.SsPwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.GestureVerifyPresenter;
import com.fenvivex.caifu.HRView.SsPwd.InterFaceView.IGestureView;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.base.ManageActivity;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * @name: 手势密码重置
 * 传入参数： LAIYUANTYPE 来源， PHONE 手机号， YZM 验证码
 */
public class GestureResetActivity extends BaseActivity implements View.OnClickListener,IGestureView {
    private TextView mTextTip;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    // mIsFirstInput 为true时, 表示还没有第一次绘制, false为已经第一次绘制
    private boolean mIsFirstInput = true;
    //第一次绘制图案
    private String mFirstPassword = null;
    private LockIndicator mLockIndicator;

    /**
     * Phone number and code from the PHONE and YZM extras, passed unchanged to sSRest together
     * with the new pattern.
     */
    private String phonecode,yzm;
    private TextView sslogin_wenxin_tips,sslogin_day,sslogin_weekday,sslogin_month_year;
    private Context mContext;
    private Myloading myloading;
    private GestureVerifyPresenter gestureVerifyPresenter;
    /**
     * Read from LAIYUANTYPE. Unlike in the edit screen, no code here branches on it.
     */
    private String laiyuan="";
    private ImageView head_view_left_iv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.f_gestures_edit;
    }

    @Override
    protected void initValues() {
        ManageActivity.addActiviy("GestureResetActivity",this);
        mContext=this;
        myloading=new Myloading(mContext);
        gestureVerifyPresenter=new GestureVerifyPresenter(mContext,this);
        // getExtras() must not be null, so the launching intent has to carry a Bundle.
        laiyuan=getIntent().getExtras().getString("LAIYUANTYPE");
        phonecode=getIntent().getExtras().getString("PHONE");
        yzm=getIntent().getExtras().getString("YZM");
        sslogin_wenxin_tips=(TextView)findViewById(R.id.sslogin_wenxin_tips);
        head_view_left_iv=(ImageView)findViewById(R.id.head_view_left_iv);
        sslogin_day=(TextView)findViewById(R.id.sslogin_day);
        sslogin_weekday=(TextView)findViewById(R.id.sslogin_weekday);
        sslogin_month_year=(TextView)findViewById(R.id.sslogin_month_year);
        mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // Codes shorter than 4 characters are rejected without a shake animation and leave
                // mIsFirstInput unchanged, so the current step repeats.
                if (!isInputPassValidate(inputCode)) {
                    mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>至少连续绘制4个点</font>"));
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                // First step: keep the pattern, show it on the indicator and clear the grid for
                // the confirmation drawing.
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    updateCodeList(inputCode);
                    mGestureContentView.clearDrawlineState(0L);
                    mTextTip.setText("请重新绘制");
                    mIsFirstInput = false;
                } else {
                    // The completion text is set before the comparison and is replaced right away
                    // if the drawings differ.
                    mTextTip.setText(Html.fromHtml("绘制完成"));
                    if (inputCode.equals(mFirstPassword)) {
                        // Matching drawings: the derived pattern value goes to the presenter
                        // together with the phone number and code.
                        gestureVerifyPresenter.sSRest(ToolUtils.getSspwd(inputCode),phonecode,yzm);
                        mGestureContentView.clearDrawlineState(0L);
                    } else {
                        // Mismatch returns to the first step. The indicator is not cleared here,
                        // so it keeps showing the first pattern until the next first drawing
                        // replaces it.
                        mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureResetActivity.this, R.anim.shake);
                        mTextTip.startAnimation(shakeAnimation);
                        mGestureContentView.clearDrawlineState(1300L);
                        mIsFirstInput = true;
                    }
                }
            }
            @Override
            public void checkedSuccess() {
            }
            @Override
            public void checkedFail() {
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
        updateCodeList("");
    }
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initListener() {
        //返回
        head_view_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        //温馨提示请求
        gestureVerifyPresenter.getWenxinTiShi();
        //加载现在的时间
        gestureVerifyPresenter.getNowTime();
    }

    /**
     * 更新指示器
     */
    private void updateCodeList(String inputCode) {
        // 更新选择的图案
        mLockIndicator.setPath(inputCode);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 检查用户输入的密码是否符合要求
     *
     */
    private boolean isInputPassValidate(String inputPassword) {
        if(TextUtils.isEmpty(inputPassword)||inputPassword.length()<4) {
            return false;
        }
        return true;
    }
    /**
     * 加载时间
     */
    @Override
    public void loadNowTime(Calendar calendar) {
        String day = ToolUtils.datechange(calendar.getTime(), "dd");
        String monthyear=ToolUtils.datechange(calendar.getTime(), "MM/yyyy");
        String weekday=ToolUtils.getWeekOfDate(calendar);
        sslogin_day.setText(day);
        sslogin_weekday.setText(weekday);
        sslogin_month_year.setText(monthyear);
    }

    @Override
    public void loadTipTxt(String s) {
        sslogin_wenxin_tips.setText(s);
    }

    @Override
    public void failTips(String s) {
        showMsg(s);
    }

    @Override
    public void sucGoTo() {
        Intent intent1 = new Intent(mContext, CaiFuMainActivity.class);
        Bundle b = new Bundle();
        b.putInt("PAGECODE", 3);
        intent1.putExtras(b);
        startActivity(intent1);
        finish();
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showLoading() {
        // The spinner is skipped while the activity is finishing, because a dialog shown then can
        // fail to attach its window.
        if(!isFinishing())
            myloading.show();
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }
}
