/*
 * Runs the login screen as the view half of a presenter pair: it builds the form, passes user
 * actions to the presenter, and takes back presenter calls that read the inputs, switch the form
 * between password mode and verification-code mode, and show or hide progress. Text and focus
 * listeners keep each field's clear button in step with its content. A resize listener on the root
 * layout swaps the bottom areas when the soft keyboard opens or closes. After a successful login,
 * loginGoto uses the launch extra FROMNAME to decide which screen to open or notify. The close
 * button and the back key also check that extra.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.HRPresenter.MyCenter.LoginPresenter;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.Main.WebViewRigActivity;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ILoginView;
import com.fenvivex.caifu.HRView.SsPwd.GestureEditActivity;
import com.fenvivex.caifu.HRView.TouZi.PlanDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.LoginUserInfo;
import com.fenvivex.caifu.myview.CheckSoftInputLayout;
import com.fenvivex.caifu.myview.GlideCircleTransform;
import com.fenvivex.caifu.tools.MyCountDownTimer;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * The base class supplies the layout id hook and the initValues, initListener and initData hooks,
 * plus showMyToast and ShowChangeDialog; all views are looked up in initValues, so the listener
 * and data hooks depend on running after it.
 */
public class FLoginActivity extends BaseActivity implements ILoginView,View.OnClickListener{
    private EditText login_userid_edit;
    private TextView login_commit_btn;
    private EditText login_passwd_edit;
    private TextView login_btn_forgetpwd;
    private EditText login_yzm_ed;//验证码
    private TextView login_yzm_btn;//获取验证码
    private TextView login_reg;
    private TextView login_btn_forgetpwd1;
    private TextView login_reg1;
    private LinearLayout login_bottom;
    private LinearLayout login_bottom1;
    private LinearLayout login_topmsg_rl;
    private ImageView login_close;
    private ImageView login_pass_edit_hide;
    private ImageView login_userid_edit_clear;//清除账号按钮
    private ImageView login_pass_edit_clear;//清除密码按钮
    private ImageView login_yzm_edit_clear;//清除验证码按钮
    private RelativeLayout login_pass_edit_hide_rl;//密码隐藏按钮
    private RelativeLayout login_yzm_rl;//验证码输入框
    private TextView login_des;//显示的描述
    private CheckSoftInputLayout login_root;//根布局
    private LoginUserInfo loginUserInfo;
    private ImageView login_user_face;//用户头像

    private LoginPresenter loginPresenter;
    private Myloading myloading;
    /**
     * The full set of launch extras, kept so the fallback route in loginGoto can pass them
     * unchanged to the screen named by gotoname.
     */
    private Bundle b;
    /**
     * Counts down on the send-code button itself, so each tap that sends a code also starts the
     * wait shown on that button.
     */
    private MyCountDownTimer myCountDownTimer;


    /**
     * Starts at 0 and only grows on this screen, so the first tap sends an SMS straight away and
     * every later tap asks the user to pick SMS or voice.
     */
    private int yzmClickCount;//标记验证码去点击了多少次
    /**
     * Null when the screen was opened without a FROMNAME extra; that null case has its own branch
     * in loginGoto, while the close and back handlers compare with "FSET".equals(gotoname) so a
     * null value cannot throw there.
     */
    private String gotoname;
    private Context mContext;
    /**
     * Starts false, so the field begins masked and the first tap on the eye button reveals the
     * text.
     */
    private boolean  isshowpwd;//标记密码显示不
    @Override
    protected int getLayoutId() {
        return R.layout.f_login;
    }

    @Override
    protected void initValues() {
        MobclickAgent.onEvent(this,"7000");
        mContext = this;
        myloading = new Myloading(mContext);
        // Reading the extras here, before any login, keeps the incoming bundle available for the
        // generic forward in loginGoto.
        b = getIntent().getExtras();
        gotoname = getIntent().getStringExtra("FROMNAME");
        login_userid_edit = (EditText) findViewById(R.id.login_userid_edit);
        login_user_face = (ImageView) findViewById(R.id.login_user_face);
        login_des = (TextView) findViewById(R.id.login_des);
        login_userid_edit_clear = (ImageView) findViewById(R.id.login_userid_edit_clear);
        login_pass_edit_clear = (ImageView) findViewById(R.id.login_pass_edit_clear);
        login_yzm_edit_clear = (ImageView) findViewById(R.id.login_yzm_edit_clear);
        login_pass_edit_hide_rl = (RelativeLayout) findViewById(R.id.login_pass_edit_hide_rl);
        login_close = (ImageView) findViewById(R.id.login_close);
        login_passwd_edit = (EditText) findViewById(R.id.login_passwd_edit);
        login_yzm_rl = (RelativeLayout) findViewById(R.id.login_yzm_rl);
        login_pass_edit_hide = (ImageView) findViewById(R.id.login_pass_edit_hide);
        login_topmsg_rl = (LinearLayout) findViewById(R.id.login_topmsg_rl);
        login_root = (CheckSoftInputLayout) findViewById(R.id.login_root);
        login_commit_btn = (TextView) findViewById(R.id.login_commit_btn);
        login_btn_forgetpwd = (TextView) findViewById(R.id.login_btn_forgetpwd);
        login_btn_forgetpwd1 = (TextView) findViewById(R.id.login_btn_forgetpwd1);
        login_bottom = (LinearLayout) findViewById(R.id.login_bottom);
        login_bottom1 = (LinearLayout) findViewById(R.id.login_bottom1);
        login_yzm_btn = (TextView) findViewById(R.id.login_yzm_btn);
        login_yzm_ed = (EditText) findViewById(R.id.login_yzm_ed);
        login_reg = (TextView) findViewById(R.id.login_reg);
        login_reg1 = (TextView) findViewById(R.id.login_reg1);
        // The presenter gets this activity as its view, which lets it read the inputs through
        // getAccount, getPwd and getYzm and call back into showYzmEd, hideYzmEd, showLoading,
        // hideLoading, loginGoto and showFailmsg.
        loginPresenter = new LoginPresenter(mContext,this);
        //第一个参数指定时间，第二个表示倒记时的时间间隔
        myCountDownTimer = new MyCountDownTimer(mContext,login_yzm_btn,60000,1000);
    }

    @Override
    protected void initListener() {
        login_commit_btn.setOnClickListener(this);
        login_btn_forgetpwd.setOnClickListener(this);
        login_reg1.setOnClickListener(this);
        login_btn_forgetpwd1.setOnClickListener(this);
        login_reg.setOnClickListener(this);
        login_yzm_btn.setOnClickListener(this);
        login_pass_edit_hide_rl.setOnClickListener(this);//密码隐藏按钮
        login_close.setOnClickListener(this);//关闭按钮

        //账号的监听
        login_userid_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The start index is 0 for any edit at the front, so this hides the clear button
                // first; onTextChanged then shows it again if text remains. Clearing "abc" leaves
                // it hidden, while typing the first character into an empty field hides and then
                // shows it. Edits further in never hide it.
                if (i == 0){
                    //账号为空，清除X改为false
                    login_userid_edit_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0){
                    //不为空就设置成可见
                    login_userid_edit_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        //密码的监听
        login_passwd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same hide-then-reshow pairing as the account field, applied to the password
                // clear button.
                if (i == 0){
                    //密码为空，清除X改为false
                    login_pass_edit_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0){
                    //不为空就设置成可见
                    login_pass_edit_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        //验证码的监听
        login_yzm_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same hide-then-reshow pairing, applied to the verification-code clear button.
                if (i == 0){
                    //验证码为空，清除X改为false
                    login_yzm_edit_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0){
                    //不为空就设置成可见
                    login_yzm_edit_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        //账号的焦点改变监听
        login_userid_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Leaving the account field is the trigger for the user-has-password check, so the
                // presenter learns the account before the user reaches the password field; a focus
                // change that keeps the field focused sends no request.
                if(!b){
                    //表示没有焦点
                    login_userid_edit_clear.setVisibility(View.GONE);
                    //账号内容设置完毕，就去检测用户是否设置过密码
                    loginPresenter.CheckUserHavePwd(ToolUtils.getFullApiUrl(mContext,"Users/CheckUserHavePwd"));
                }else{
                    //表示有焦点
                    if(login_userid_edit.getText().length()>0){
                        //显示账号清除按钮
                        login_userid_edit_clear.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        //密码的焦点改变监听
        login_passwd_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    //表示没有焦点
                    login_pass_edit_clear.setVisibility(View.GONE);
                }else{
                    //表示有焦点
                    if(login_passwd_edit.getText().length()>0){
                        //显示密码清除按钮
                        login_pass_edit_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //验证码的焦点改变监听
        login_yzm_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    //表示没有焦点
                    login_yzm_edit_clear.setVisibility(View.GONE);
                }else{
                    //表示有焦点
                    if(login_yzm_ed.getText().length()>0){
                        //显示验证码清除按钮
                        login_yzm_edit_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //点击清空账号
        login_userid_edit_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text goes through the account TextWatcher above, whose start-index
                // check hides this clear button again.
                login_userid_edit.setText("");
            }
        });
        //点击清空密码
        login_pass_edit_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login_passwd_edit.setText("");
            }
        });
        //点击清空验证码
        login_yzm_edit_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login_yzm_ed.setText("");
            }
        });

        //监听输入法开启来关闭头像的显示
        login_root.setOnResizeListener(new CheckSoftInputLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // An oldh of 0 means the first layout pass, which carries no previous size; a
                // changed width means a rotation or window resize rather than the keyboard, so
                // both cases are ignored.
                if(oldh!=0 && w == oldw){
                    // A shrink larger than the navigation bar height counts as the keyboard
                    // opening. For example, 1800 to 1000 pixels with a 0 bar gives -800, which is
                    // below -0, so the compact bottom bar with the login button is shown.
                    // INVISIBLE keeps the space of the background area, while GONE collapses the
                    // top block.
                    if(h-oldh < -getVirtualBarHeigh()){
                        //显示登录按钮
                        login_bottom1.setVisibility(View.VISIBLE);
                        //去掉背景
                        login_bottom.setVisibility(View.INVISIBLE);
                        login_topmsg_rl.setVisibility(View.GONE);
                    }else{
                        // A growth has to exceed the bar height plus 200 pixels to count as the
                        // keyboard closing. Going from 1000 back to 1800 with a 0 bar gives 800,
                        // which is above 200, so the top block and background return. Smaller
                        // changes in either direction leave the layout as it is.
                        if(h-oldh-getVirtualBarHeigh()>200){
                            login_topmsg_rl.setVisibility(View.VISIBLE);
                            //显示背景
                            login_bottom.setVisibility(View.VISIBLE);
                            //隐藏登录按钮
                            login_bottom1.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    //获取底部虚拟按键高度
    public int getVirtualBarHeigh(){
        // Returns the real display height minus the height apps can use, which is the space taken
        // by system bars at the bottom. For example, 2160 real and 2016 usable gives 144. If
        // anything fails, it returns 0.
        int vh = 0;
        WindowManager windowManager =  (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics is looked up by reflection so that any failure to find or call it is
        // caught below instead of crashing the resize listener.
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, dm);
            // Both values come from the same default display, so the difference stays 0 when no
            // bars take height.
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result of 0 makes the resize thresholds become "any shrink" and "growth over 200
        // pixels".
        return vh;
    }

    @Override
    protected void initData() {
        // The presenter provides the last stored user, and this screen uses it for the avatar, the
        // greeting and the prefilled account. The code calls equals on its username and account
        // directly, so both are expected to be non-null, with empty strings meaning "none".
        loginUserInfo = loginPresenter.getLoginUserInfo();
        // Skips the image request if the activity is already closing, because the result writes
        // into login_user_face.
        if(!FLoginActivity.this.isFinishing()){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.f_def_header)
                    .transform(new GlideCircleTransform(mContext,2,mContext.getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The request is bound to the application context and delivered to a plain
            // SimpleTarget, which only copies the finished drawable into the avatar view; the
            // placeholder and the white two-pixel circle border come from the options above.
            Glide.with(mContext.getApplicationContext())
                    .load(loginUserInfo.getUserFaceUrl())
                    .apply(options)
                    .into(new SimpleTarget<Drawable>(){
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            login_user_face.setImageDrawable(resource);
                        }
                    });
        }
        // An empty stored username gets a generic line, and any other name gets a personal
        // welcome.
        if(loginUserInfo.getUsername().equals("")){
            login_des.setText("更多精彩 等你到来");
        }else{
            login_des.setText(loginUserInfo.getUsername()+"  欢迎回来");
        }

        // Prefilling the account fires the account TextWatcher, so the clear button shows if the
        // field gets focus with this text.
        if(!loginUserInfo.getUserAccount().equals("")){
            login_userid_edit.setText(loginUserInfo.getUserAccount());
        }
    }

    /**
     * These three getters read the live field text each time, so the presenter always sees what is
     * typed at the moment of the call, including empty strings.
     */
    @Override
    public String getAccount() {
        return login_userid_edit.getText().toString();
    }

    @Override
    public String getPwd() {
        return login_passwd_edit.getText().toString();
    }

    @Override
    public String getYzm() {
        return login_yzm_ed.getText().toString();
    }

    @Override
    public void showYzmEd() {
        // Showing the code row also changes the password hint, because in this mode the password
        // field takes a new password rather than an existing one; onClick checks this row's
        // visibility to choose which login call to make.
        login_yzm_rl.setVisibility(View.VISIBLE);
        //显示短信验证码，就改变密码输入框的提示文
        login_passwd_edit.setHint("请设置密码");

    }

    @Override
    public void hideYzmEd() {
        // Restores plain password login: the code row collapses and onClick goes back to the
        // two-field account login.
        login_yzm_rl.setVisibility(View.GONE);
        //隐藏短信验证码，就改变密码输入框的提示文
        login_passwd_edit.setHint("请输入密码");
    }

    @Override
    public void showLoading() {
        // Guarded because showing a dialog on a finishing activity is not allowed; hideLoading
        // below has no guard.
        if(!FLoginActivity.this.isFinishing()){
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void loginGoto() {
        Message m = new Message();
        m.arg1 = 5010;
        //判断当前页面是不是原生项目详情页面，如果是，就去更新
        if(PlanDetailActivity.instance!=null){
            //发送刷新消息过去让原生界面刷新-原生项目
            Message msg_plan = new Message();
            // If the plan detail screen is alive, it is told through its static handler to
            // refresh, whatever gotoname says; the code checks instance for null first because
            // that screen may not exist.
            msg_plan.arg1 = 1004;
            PlanDetailActivity.instance.handler.sendMessage(msg_plan);
        }
        // With no FROMNAME extra, the main screen opens with PAGECODE 3 and this activity is not
        // finished here, so it stays on the back stack.
        if(gotoname==null){
            Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
            Bundle b = new Bundle();
            b.putInt("PAGECODE",3);
            intent1.putExtras(b);
            startActivity(intent1);
        }else{
            // For the web screens, that screen's handler gets arg1 1003 if its instance exists,
            // and this screen finishes so the user goes back to it.
            if(gotoname.equals("com.fenvivex.caifu.HRView.Main.WebViewActivity")){
                //1003通知刷新WEB页面
                Message msg1 = new Message();
                msg1.arg1 = 1003;
                if(WebViewActivity.instance!=null){
                    WebViewActivity.instance.handler.sendMessage(msg1);
                }
                finish();
            }else if(gotoname.equals("com.fenvivex.caifu.HRView.Main.WebViewRigActivity")){
                //1003通知刷新WEB页面
                Message msg1 = new Message();
                msg1.arg1 = 1003;
                if(WebViewRigActivity.instance!=null){
                    WebViewRigActivity.instance.handler.sendMessage(msg1);
                }
                finish();
            }else if(gotoname.equals("com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity")){
                //1003通知刷新WEB页面
                Message msg1 = new Message();
                msg1.arg1 = 1003;
                if(XWCGWebAcitvity.instance!=null){
                    XWCGWebAcitvity.instance.handler.sendMessage(msg1);
                }
                finish();
            }else if(gotoname.equals("com.fenvivex.caifu.HRView.MyCenter.TiYanJinWebView")){
                //1003通知刷新WEB页面
                Message msg1 = new Message();
                msg1.arg1 = 1003;
                if(TiYanJinWebView.instance!=null){
                    TiYanJinWebView.instance.handler.sendMessage(msg1);
                }
                finish();
            }else{
                // Both "" and "FSET" reset the stored ISCLOSECGDLG flag to false before routing;
                // "RETURNAPP" leaves it unchanged.
                if(gotoname.equals("")||gotoname.equals("FSET")){
                    ToolUtils.WriteConfigData(mContext,"ISCLOSECGDLG",false);
                }
                // These three sources may go to gesture setup first. Any other non-null name skips
                // to the generic class-name forward below.
                if(gotoname.equals("")||gotoname.equals("FSET")||gotoname.equals("RETURNAPP")){
                    if(gotoname.equals("RETURNAPP")){
                        // If the ToolUtils.isCloseSsPwd check returns false, the stored
                        // Constants.ISGESTUREPWD flag decides the next screen. A false flag, which
                        // is also the default when nothing is stored, sends the user to
                        // GestureEditActivity with the "accountlogin" source. Otherwise the main
                        // screen opens with PAGECODE 0. For example, RETURNAPP with isCloseSsPwd
                        // false and no stored flag goes to gesture setup.
                        if(!ToolUtils.isCloseSsPwd(this)){
                            boolean isgesturepwd = ToolUtils.ReadConfigBooleanData(this, Constants.ISGESTUREPWD,false);
                            if(isgesturepwd==false){
                                //去设置或者去验证手势密码
                                Intent intent2 = new Intent(mContext, GestureEditActivity.class);
                                Bundle b = new Bundle();
                                b.putString("LAIYUANTYPE", "accountlogin");
                                intent2.putExtras(b);
                                startActivity(intent2);
                            }else{
                                Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("PAGECODE",0);
                                intent1.putExtras(b);
                                startActivity(intent1);
                            }
                        }else{
                            Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("PAGECODE",0);
                            intent1.putExtras(b);
                            startActivity(intent1);
                        }
                    }else{
                        // Same gesture decision as the RETURNAPP branch, but for "" and "FSET" the
                        // main screen opens with PAGECODE 3 instead of 0.
                        if(!ToolUtils.isCloseSsPwd(this)){
                            boolean isgesturepwd = ToolUtils.ReadConfigBooleanData(this, Constants.ISGESTUREPWD,false);
                            if(isgesturepwd==false){
                                //去设置或者去验证手势密码
                                Intent intent2 = new Intent(mContext, GestureEditActivity.class);
                                Bundle b = new Bundle();
                                b.putString("LAIYUANTYPE", "accountlogin");
                                intent2.putExtras(b);
                                startActivity(intent2);
                            }else{
                                Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("PAGECODE",3);
                                intent1.putExtras(b);
                                startActivity(intent1);
                            }
                        }else{
                            Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("PAGECODE",3);
                            intent1.putExtras(b);
                            startActivity(intent1);
                        }
                    }
                    // All three of these sources finish the login screen once the next screen has
                    // started.
                    finish();
                }else{
                    // Any other FROMNAME value is used as a class name inside this app's package,
                    // so it has to name a declared activity or startActivity will fail. The
                    // original extras, including FROMNAME, go along with it.
                    Intent intent = new Intent();
                    intent.setClassName(this, gotoname);
                    intent.putExtras(b);
                    startActivity(intent);
                    finish();
                }
            }
        }

    }

    @Override
    public void showFailmsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void onClick(View view) {
        // Both links for forgotten passwords, and both for registration, share one case each,
        // because the layout has two copies of them: one in each bottom area that the keyboard
        // listener swaps.
        switch (view.getId()){
            case R.id.login_btn_forgetpwd:
            case R.id.login_btn_forgetpwd1:
                //                友盟数据统计
                MobclickAgent.onEvent(mContext,"7006");
                Intent intent_lf = new Intent(mContext, ForgetPwdActivity.class);
                Bundle b_lf = new Bundle();
                b_lf.putString("LAIYUANTYPE","ALOGIN");
                intent_lf.putExtras(b_lf);
                startActivity(intent_lf);
                break;
            case R.id.login_close:
                //判断是不是从理财进入设置的登录那里过来的
                if(!"FSET".equals(gotoname)){
                    finish();
                }else{
                    Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("PAGECODE",3);
                    intent1.putExtras(b);
                    startActivity(intent1);
                    finish();
                }

                break;
            case R.id.login_commit_btn:
//                友盟数据统计
                MobclickAgent.onEvent(mContext,"7000");
                // Login proceeds only when ToolUtils.isCanExu allows it for the commit button.
                // Checks then run in order (account, then password, then code when shown), and the
                // first empty one stops the login with a toast and its own analytics event.
                if(ToolUtils.isCanExu(login_commit_btn)){
                    //检查是否隐藏了验证码的编辑框-如果隐藏，就是正常登陆
                    if(login_yzm_rl.getVisibility() == View.VISIBLE)
                    {
                        if(login_userid_edit.getText().toString().equals(""))
                        {
                            showMyToast("请输入账号");
                            //                友盟数据统计
                            MobclickAgent.onEvent(mContext,"7003");
                        }
                        else
                        {
                            if(login_passwd_edit.getText().toString().equals(""))
                            {
                                //                友盟数据统计
                                MobclickAgent.onEvent(mContext,"7005");
                                showMyToast("请输入密码");
                            }
                            else {
                                if (login_yzm_ed.getText().toString().equals("")) {
                                    //                友盟数据统计
                                    MobclickAgent.onEvent(mContext, "7004");
                                    showMyToast("请输入验证码");
                                } else {
                                    //都不为空就开启登陆
                                    loginPresenter.yzmLogin(ToolUtils.getFullApiUrl(mContext,"Users/AccountLogin")
                                    ,ToolUtils.getFullApiUrl(mContext,"Users/FindPwdDo")
                                    ,ToolUtils.getFullApiUrl(mContext,"Users/IsGesture"));
                                }
                            }
                        }
                    }
                    else {
                        // In password-only mode the code field is not checked, and accountLogin
                        // gets the login and gesture endpoints without the password-reset endpoint
                        // that yzmLogin uses.
                        if(login_userid_edit.getText().toString().equals("")){
                            //                友盟数据统计
                            MobclickAgent.onEvent(mContext,"7003");
                            showMyToast("请输入账号");
                        }
                        else {
                            if (login_passwd_edit.getText().toString().equals("")) {
                                //                友盟数据统计
                                MobclickAgent.onEvent(mContext, "7005");
                                showMyToast("请输入密码");
                            } else {
                                //都不为空就开启登陆
                                loginPresenter.accountLogin(ToolUtils.getFullApiUrl(mContext,"Users/Login")
                                ,ToolUtils.getFullApiUrl(mContext,"Users/IsGesture"));
                            }
                        }
                    }
                }
                break;
            case R.id.login_pass_edit_hide_rl:
                // Toggles between the plain and masked transformation and swaps the eye icon to
                // match. The selection is then moved to the end, so the cursor stays after the
                // last character when the transformation changes.
                if (isshowpwd == false) {
                    // 改为显示密码
                    login_passwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_pass_edit_hide.setImageResource(R.mipmap.f_login_open_eye);
                    isshowpwd = true;
                } else {
                    // 改为隐藏密码
                    login_passwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_pass_edit_hide.setImageResource(R.mipmap.f_login_close_zye);
                    isshowpwd = false;
                }
                //把光标移到最后
                login_passwd_edit.setSelection(login_passwd_edit.getText().length());
                break;
            case R.id.login_reg://注册跳转
            case R.id.login_reg1://注册跳转
//                友盟数据统计
                MobclickAgent.onEvent(mContext,"9000");
                startActivity(new Intent(mContext, RegActivity.class));
                break;
            case R.id.login_yzm_btn://短信验证码
                // The first tap starts the countdown and sends a code of type "0" at once. From
                // the second tap on, a dialog lets the user choose; both choices restart the
                // countdown and differ only in the last type argument. Cancelling the dialog sends
                // nothing, but the tap is still counted.
                yzmClickCount = yzmClickCount+1;
                if(yzmClickCount>1){
                    //判断是不是已经点击过一次短信了
                    ShowChangeDialog("再次发送验证码？我需要", "短信验证码", "语音验证码", new OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {
                            //点击了短信验证码-左边触发的动作
                            myCountDownTimer.start();
                            //短信验证码-type为0
                            loginPresenter.sendSmsCode(ToolUtils.getFullApiUrl(mContext,"SMS/SendSMSCode"),"14","","0");
                        }

                        @Override
                        public void rigclick() {
                            //点击了语音验证码-右边触发的动作
                            myCountDownTimer.start();
                            //语音验证码-type为1
                            loginPresenter.sendSmsCode(ToolUtils.getFullApiUrl(mContext,"SMS/SendSMSCode"),"14","","1");
                        }
                    });
                }else{
                    //没有点击过短信验证码——直接开启短信验证码
                    myCountDownTimer.start();
                    //短信验证码-type为0
                    loginPresenter.sendSmsCode(ToolUtils.getFullApiUrl(mContext,"SMS/SendSMSCode"),"14","","0");
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause below, so each visible stretch of the
        // screen is timed.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回按钮
        switch (keyCode) {
            // When gotoname is not "FSET", this calls finish() directly. For "FSET", it opens the
            // main screen on PAGECODE 3 without calling finish() here, unlike the close button.
            case KeyEvent.KEYCODE_BACK:
                //判断是不是从理财进入设置的登录那里过来的
                if(!"FSET".equals(gotoname)){
                    finish();
                }else{
                    Intent intent1 = new Intent(mContext,CaiFuMainActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("PAGECODE",3);
                    intent1.putExtras(b);
                    startActivity(intent1);
                }
                break;
        }
        // The key event still goes to the base class for every key, including back, so the default
        // handling runs after the branches above.
        return super.onKeyDown(keyCode, event);
    }
}
