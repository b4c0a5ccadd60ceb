/*
 * Lets the user draw a new gesture pattern twice and, once both drawings match, sends the value
 * ToolUtils.getSspwd derives from it to GestureVerifyPresenter, which holds this activity as its
 * IGestureView. Each drawing reaches the GestureDrawline callback built in initValues.
 * mIsFirstInput and mFirstPassword carry the first drawing over to the second, and a mismatch
 * drops back to the first step. The LAIYUANTYPE extra, kept in laiyuan, decides whether the back
 * controls work, whether an existing pattern is updated or a new one is set, and where sucGoTo
 * navigates afterwards. initData asks the presenter for the tip text and the current time, which
 * come back through loadTipTxt and loadNowTime.
 */
package com.fenvivex.caifu.HRView.SsPwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.GestureVerifyPresenter;
import com.fenvivex.caifu.HRView.MyCenter.SsPwdManagerActivity;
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
 * @name 手势密码设置
 * 传入参数： LAIYUANTYPE 来源
 * OLDPWD 原手势密码
 */
public class GestureEditActivity extends BaseActivity implements View.OnClickListener,IGestureView{
    private TextView mTextTip;
    private TextView sslogin_wenxin_tips,sslogin_day,sslogin_weekday,sslogin_month_year;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    // mIsFirstInput 为true时, 表示还没有第一次绘制, false为已经第一次绘制
    private boolean mIsFirstInput = true;
    //第一次绘制图案
    private String mFirstPassword = null;
    private LockIndicator mLockIndicator;
    private ImageView head_view_left_iv;
    /**
     * Source tag from the LAIYUANTYPE extra. initValues overwrites this default, and every later
     * branch calls laiyuan.equals, so the launching intent must supply it.
     */
    private String laiyuan="";
    /**
     * Old pattern from the OLDPWD extra, read only when laiyuan is SSPwd_SET. An empty value then
     * selects sSEdit and any other value selects sSUpdate, so it must be non-null for that source.
     */
    private String oldpwd = "";//原手势密码

    private Context mContext;
    private Myloading myloading;
    private GestureVerifyPresenter gestureVerifyPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.f_gestures_edit;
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
    protected void initValues() {
        mContext=this;
        ManageActivity.addActiviy("GestureEditActivity",this);
        myloading=new Myloading(mContext);
        gestureVerifyPresenter=new GestureVerifyPresenter(mContext,this);
        // getExtras() must be non-null here, so this activity has to be started with a Bundle of
        // extras.
        laiyuan=getIntent().getExtras().getString("LAIYUANTYPE");
        oldpwd = getIntent().getExtras().getString("OLDPWD");
        mTextTip=(TextView)findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        sslogin_wenxin_tips=(TextView)findViewById(R.id.sslogin_wenxin_tips);
        sslogin_day=(TextView)findViewById(R.id.sslogin_day);
        sslogin_weekday=(TextView)findViewById(R.id.sslogin_weekday);
        sslogin_month_year=(TextView)findViewById(R.id.sslogin_month_year);
        mGestureContainer=(FrameLayout)findViewById(R.id.gesture_container);
        head_view_left_iv=(ImageView)findViewById(R.id.head_view_left_iv);
        // Arrivals from registration or account login get no on-screen back icon. For REG the
        // hardware back key is also swallowed in onKeyDown.
        if(laiyuan.equals("accountlogin")||laiyuan.equals("REG")){
            head_view_left_iv.setVisibility(View.GONE);
        }
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                // Runs for every finished drawing. A code shorter than 4 characters is rejected
                // before either step and leaves mIsFirstInput unchanged, so the user repeats the
                // same step.
                if (!isInputPassValidate(inputCode)) {
                    mTextTip.setText(Html.fromHtml("<font color='#ef3232'>至少连续绘制4个点</font>"));
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                    mTextTip.startAnimation(shakeAnimation);
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                // First step: remember the pattern, show it on the indicator and clear the grid
                // for the confirmation drawing.
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    updateCodeList(inputCode);
                    mGestureContentView.clearDrawlineState(0L);

                    mTextTip.setText(Html.fromHtml("请再次绘制手势密码"));
                    mIsFirstInput = false;
                } else {
                    if (inputCode.equals(mFirstPassword)) {
                        mTextTip.setText(Html.fromHtml("绘制完成"));
                        // Only the SSPwd_SET source with a non-empty old pattern sends both old
                        // and new values through sSUpdate. Every other source, including unknown
                        // ones, sets the pattern through sSEdit.
                        if(laiyuan.equals("SSPwd_SET")){
                            if(!oldpwd.equals("")){
                                gestureVerifyPresenter.sSUpdate(oldpwd,ToolUtils.getSspwd(inputCode));
                            }else{
                                gestureVerifyPresenter.sSEdit(ToolUtils.getSspwd(inputCode));
                            }

                        }else if (laiyuan.equals("REG")){
                            gestureVerifyPresenter.sSEdit(ToolUtils.getSspwd(inputCode));
                        }else if (laiyuan.equals("accountlogin")){
                            gestureVerifyPresenter.sSEdit(ToolUtils.getSspwd(inputCode));
                        }else if (laiyuan.equals("SET")){
                            gestureVerifyPresenter.sSEdit(ToolUtils.getSspwd(inputCode));
                        }else if (laiyuan.equals("SET_OPEN")){
                            gestureVerifyPresenter.sSEdit(ToolUtils.getSspwd(inputCode));
                        }else{
                            gestureVerifyPresenter.sSEdit(ToolUtils.getSspwd(inputCode));
                        }
                        mGestureContentView.clearDrawlineState(0L);
                    } else {
                        // Mismatch: go back to the first step and empty the indicator, so both
                        // drawings must be made again. clearDrawlineState gets 1300L here instead
                        // of the 0L used on the other paths.
                        mTextTip.setText(Html.fromHtml("<font color='#ef3232'>与上一次绘制不一致，请重新绘制</font>"));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                        mTextTip.startAnimation(shakeAnimation);
                        mGestureContentView.clearDrawlineState(1300L);
                        mIsFirstInput = true;
                        updateCodeList("");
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
        // Start with an empty indicator before any drawing is made.
        updateCodeList("");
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

    }

    @Override
    public void sucGoTo() {
        if(laiyuan.equals("REG")){
            //判断全屏广告有没有开
            ToolUtils.GetFullScreenAdvertContent(mContext,"fullscreenv40_registerok", "", "", new ToolUtils.onFullScColseListener() {
                @Override
                public void closeClick() {
                    Intent intent1 = new Intent(mContext, CaiFuMainActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("PAGECODE", 3);
                    intent1.putExtras(b);
                    startActivity(intent1);
                    finish();
                }
                @Override
                public void noAdMsg() {
                    Intent intent1 = new Intent(mContext, CaiFuMainActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("PAGECODE", 3);
                    intent1.putExtras(b);
                    startActivity(intent1);
                    finish();
                }
            });
        }else if(laiyuan.equals("SSPwd_SET")){
            Intent intent1 = new Intent(mContext, SsPwdManagerActivity.class);
            startActivity(intent1);
            finish();
        }else if(laiyuan.equals("SET_OPEN")){
            // Reports back to the activity that started this one for a result, with result code
            // 902 and STATE true. No new screen is launched.
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putBoolean("STATE", true);
            intent.putExtras(b);
            setResult(902, intent);
            finish();
        }else if(laiyuan.equals("accountlogin")){
            Intent intent1 = new Intent(mContext, CaiFuMainActivity.class);
            Bundle b = new Bundle();
            b.putInt("PAGECODE", 3);
            intent1.putExtras(b);
            startActivity(intent1);
            finish();
        }
        else{
            Intent intent1 = new Intent(mContext, CaiFuMainActivity.class);
            Bundle b = new Bundle();
            b.putInt("PAGECODE", 3);
            intent1.putExtras(b);
            startActivity(intent1);
            finish();
        }
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showLoading() {
        // A dialog shown from a finishing activity can fail to attach its window, so the spinner
        // is skipped in that case.
        if(!isFinishing())
        myloading.show();
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From registration the back key is consumed, so the user cannot leave without setting a
        // pattern. Other sources keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && laiyuan.equals("REG")) {
            // 从注册进入时禁掉返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
