/*
 * Shows a gesture-unlock screen: the user draws a pattern in a GestureContentView placed in the
 * gesture container, and the drawn code goes to GestureVerifyPresenter, which answers through the
 * IGestureView callbacks (loadNowTime, loadTipTxt, failTips, sucGoTo, loading and toast).
 * initValues reads the intent extras and builds the views, initListener wires the clicks, and
 * initData loads the avatar and asks the presenter for the tip text and current time. A
 * forgot-gesture dialog offers an account password check instead. The isZhaoHui flag is set there
 * and cleared on each gesture attempt, and it decides whether success leads to gesture re-editing
 * or to the screen named by the FROMNAME extra.
 */
package com.fenvivex.caifu.HRView.SsPwd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.HRPresenter.MyCenter.GestureVerifyPresenter;
import com.fenvivex.caifu.HRView.Main.WebViewActivity;
import com.fenvivex.caifu.HRView.Main.WebViewRigActivity;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.TiYanJinWebView;
import com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity;
import com.fenvivex.caifu.HRView.SsPwd.InterFaceView.IGestureView;
import com.fenvivex.caifu.HRView.TouZi.PlanDetailActivity;
import com.fenvivex.caifu.HRView.caifu.CaiFuMainActivity;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.GlideCircleTransform;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class GestureVerfitActivity extends BaseActivity implements View.OnClickListener, IGestureView {

    private TextView text_tip;
    private TextView text_other_account;
    private TextView text_forget_gesture;
    private TextView sslogin_wenxin_tips;
    private TextView sslogin_day;
    private TextView sslogin_weekday;
    private TextView sslogin_month_year;
    private ImageView user_logo;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    private Context mContext;
    private Myloading myloading;
    private ImageView head_view_left_iv;
    private GestureVerifyPresenter gestureVerifyPresenter;
    /**
     * Holds the FROMNAME extra. The values "", "FSET", "RETURNAPP" and four fully qualified web
     * activity names each pick their own exit in sucGoTo, and the first three also steer onKeyDown
     * and the header back icon.
     */
    private String gotoname;
    private boolean cangoback = true;
    /**
     * All incoming extras, or null when the intent carried none. After success they are forwarded
     * to an arbitrary gotoname activity, and they are amended before handing off to
     * FLoginActivity.
     */
    private Bundle b;
    private String touxiang_url;
    /**
     * True only between confirming the password dialog and the next gesture attempt; sucGoTo reads
     * it to choose the recovery path.
     */
    private boolean isZhaoHui;

    @Override
    protected int getLayoutId() {
        return R.layout.f_gesture_verify;
    }

    @Override
    protected void initValues() {
        MobclickAgent.onEvent(GestureVerfitActivity.this,"8000");
        mContext = GestureVerfitActivity.this;
        myloading = new Myloading(mContext);
        gestureVerifyPresenter = new GestureVerifyPresenter(mContext, this);
        gotoname = getIntent().getStringExtra("FROMNAME");
        b = getIntent().getExtras();
        // Defaults to true when the caller did not set CANGOBACK.
        cangoback = getIntent().getBooleanExtra("CANGOBACK", true);

        text_tip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        text_forget_gesture = (TextView) findViewById(R.id.text_forget_gesture);
        text_other_account = (TextView) findViewById(R.id.text_other_account);
        sslogin_wenxin_tips = (TextView) findViewById(R.id.sslogin_wenxin_tips);
        sslogin_day = (TextView) findViewById(R.id.sslogin_day);
        sslogin_weekday = (TextView) findViewById(R.id.sslogin_weekday);
        sslogin_month_year = (TextView) findViewById(R.id.sslogin_month_year);
        head_view_left_iv = (ImageView) findViewById(R.id.head_view_left_iv);
        user_logo = (ImageView) findViewById(R.id.user_logo);


        // Must run after mGestureContainer is looked up, because setUpViews attaches the gesture
        // view to that container.
        setUpViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls pair up so analytics can time each visit to
        // this screen.
        MobclickAgent.onResume(GestureVerfitActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(GestureVerfitActivity.this);
    }

    @Override
    protected void initListener() {
        text_forget_gesture.setOnClickListener(GestureVerfitActivity.this);
        text_other_account.setOnClickListener(GestureVerfitActivity.this);
        head_view_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "RETURNAPP" the header icon does nothing, so the screen cannot be left
                // without unlocking. "FSET" reopens CaiFuMainActivity with PAGECODE 3 before
                // finishing, and any other value just finishes.
                if (!gotoname.equals("RETURNAPP")) {
                    if (!gotoname.equals("FSET")) {
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, CaiFuMainActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("PAGECODE", 3);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Avatar URL from stored config, with an empty string when none was saved.
        touxiang_url = ToolUtils.ReadConfigStringData(GestureVerfitActivity.this, Constants.USERIMGURL, "");

        // Skips starting an image request for an activity that is already finishing.
        if (!isFinishing()) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    //占位图
                    .placeholder(R.mipmap.f_def_header)
                    //圆形图片
                    .transform(new GlideCircleTransform(mContext,
                            2, mContext.getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // Loaded with the application context, so the request is not bound to this activity's
            // lifecycle. The target only copies the ready drawable into user_logo.
            Glide.with(mContext.getApplicationContext()).load(touxiang_url)
                    .apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    user_logo.setImageDrawable(resource);
                }
            });
        }
        // Both requests answer asynchronously through loadTipTxt and loadNowTime.
        gestureVerifyPresenter.getWenxinTiShi();
        gestureVerifyPresenter.getNowTime();
    }


    private void setUpViews() {

        // This callback is the only link from the drawn pattern to the presenter. checkedSuccess
        // and checkedFail stay empty, so outcomes are handled in failTips and sucGoTo.
        mGestureContentView = new GestureContentView(GestureVerfitActivity.this, false,
                "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                // The drawn pattern is passed through ToolUtils.getSspwd before login, so the
                // presenter never receives the raw input code. A gesture login is no recovery,
                // whatever an earlier failed password check left in isZhaoHui.
                isZhaoHui = false;
                gestureVerifyPresenter.sSLogin(ToolUtils.getSspwd(inputCode));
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
    }
    @Override
    public void onClick(View v) {
        // Only the two text links come here; the header back icon has its own listener.
        switch (v.getId()) {
            case R.id.text_forget_gesture:
                showCheckPwd();
                break;
            case R.id.text_other_account:

                Intent intent = new Intent(GestureVerfitActivity.this, FLoginActivity.class);
                // Reuses the caller's extras when present so the login screen receives them too.
                // Both branches force CANGOBACK to true and pass FROMNAME on, so the final
                // destination survives the switch to account login.
                if (b != null) {
                    b.putBoolean("CANGOBACK", true);
                    b.putString("FROMNAME", gotoname);
                } else {
                    b = new Bundle();
                    b.putBoolean("CANGOBACK", true);
                    b.putString("FROMNAME", gotoname);
                }
                intent.putExtras(b);
                GestureVerfitActivity.this.startActivity(intent);
                // Finishing keeps this screen from staying under the login screen.
                finish();
                break;
        }
    }

    /**
     * 账号登陆校验
     */

    private void showCheckPwd() {
        final AlertDialog dlg = new AlertDialog.Builder(GestureVerfitActivity.this).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dlg.show();
        // Neither an outside tap nor the back key closes the dialog; only its two buttons do.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.f_dlg_check_pwd);
        // A default ColorDrawable is transparent, which removes the standard dialog background
        // behind the custom layout.
        window.setBackgroundDrawable(new ColorDrawable());
        // An AlertDialog without its own text fields keeps FLAG_ALT_FOCUSABLE_IM, which blocks the
        // soft keyboard for the EditText; clearing it lets the keyboard open.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //账户校验密码
        final EditText dlg_check_pwd_ed = (EditText) window.findViewById(R.id.dlg_check_pwd_ed);
        final ImageView dlg_check_pwd_clear = (ImageView) window.findViewById(R.id.dlg_check_pwd_clear);
        final TextView dlg_change_rig_btn = (TextView) window.findViewById(R.id.dlg_change_rig_btn);
        final TextView dlg_change_left_btn = (TextView) window.findViewById(R.id.dlg_change_left_btn);

        dlg_check_pwd_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the clear icon whenever an edit starts at index 0, and onTextChanged shows
                // it again if text remains. Typing "a" into an empty field hides it and then shows
                // it at length 1, while clearing to "" hides it and keeps it hidden.
                if (start == 0) {
                    dlg_check_pwd_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dlg_check_pwd_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dlg_change_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg_change_rig_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isZhaoHui is set before accountLogin so a later sucGoTo takes the recovery path.
                // The password is sent exactly as typed, with no length check here.
                dlg.dismiss();
                isZhaoHui = true;
                gestureVerifyPresenter.accountLogin(dlg_check_pwd_ed.getText()
                        .toString());
            }
        });

        dlg_check_pwd_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_check_pwd_ed.setText("");
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) { //按返回键
            // Returning true consumes the back key for "RETURNAPP", so the screen stays. Other
            // values follow the same rules as the header icon and then still pass the event to
            // super.
            if (gotoname.equals("RETURNAPP")) {
                return true;
            } else if (!gotoname.equals("FSET")) {
                finish();
            } else {
                Intent intent = new Intent(mContext, CaiFuMainActivity.class);
                Bundle b = new Bundle();
                b.putInt("PAGECODE", 3);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadNowTime(Calendar ca) {
        // The day is formatted two-digit with "dd" and the month and year as "MM/yyyy", while the
        // weekday text comes from ToolUtils.getWeekOfDate.
        String day = ToolUtils.datechange(ca.getTime(), "dd");
        String monthyear = ToolUtils.datechange(ca.getTime(), "MM/yyyy");
        String weekday = ToolUtils.getWeekOfDate(ca);

        sslogin_day.setText(day);
        sslogin_weekday.setText(weekday);
        sslogin_month_year.setText(monthyear);
    }

    @Override
    public void loadTipTxt(String tips) {
        sslogin_wenxin_tips.setText(tips);
    }

    @Override
    public void failTips(String s) {
        text_tip.setText(s);
        // Shows the failure text and clears the drawn pattern with 2000L, whereas the success path
        // clears it with 0L.
        mGestureContentView.clearDrawlineState(2000L);
    }

    @Override
    public void sucGoTo() {
        Message msg = new Message();
        msg.arg1 = 5013;
        Message msg1 = new Message();
        msg1.arg1 = 5010;
        // If a PlanDetailActivity instance is alive, it is sent arg1 1004 through its static
        // handler so it can react to the login.
        if (PlanDetailActivity.instance != null) {
            Message msg_plan = new Message();
            msg_plan.arg1 = 1004;
            PlanDetailActivity.instance.handler.sendMessage(msg_plan);
        }

        // The ISCLOSECGDLG config flag is reset to false only for the "" and "FSET" entry points.
        if (gotoname.equals("") || gotoname.equals("FSET")) {
            ToolUtils.WriteConfigData(mContext, "ISCLOSECGDLG", false);
        }
        LogUtils.i("GOGOGGGG   " + gotoname);

        // Recovery after a password check opens GestureEditActivity to set a new gesture, with
        // LAIYUANTYPE "accountlogin" and an empty OLDPWD. This activity is not finished on this
        // path.
        if (isZhaoHui) {
            Intent intent = new Intent(mContext, GestureEditActivity.class);
            Bundle b = new Bundle();
            b.putString("LAIYUANTYPE", "accountlogin");
            b.putString("OLDPWD", "");
            intent.putExtras(b);
            startActivity(intent);
        } else {
            mGestureContentView.clearDrawlineState(0L);
            // Each of the four web screens gets arg1 1003 through its static instance handler when
            // that instance exists. This screen then finishes, returning to the web screen.
            if (gotoname.equals("com.fenvivex.caifu.HRView.Main.WebViewActivity")) {
                Message msg1_zixun = new Message();
                msg1_zixun.arg1 = 1003;
                if (WebViewActivity.instance != null) {
                    WebViewActivity.instance.handler.sendMessage(msg1_zixun);
                }
                finish();
            } else if (gotoname.equals("com.fenvivex.caifu.HRView.Main.WebViewRigActivity")) {
                Message msg1_zixun = new Message();
                msg1_zixun.arg1 = 1003;
                if (WebViewRigActivity.instance != null) {
                    WebViewRigActivity.instance.handler.sendMessage(msg1_zixun);
                }
                finish();

            } else if (gotoname.equals("com.fenvivex.caifu.HRView.MyCenter.XWCGWebAcitvity")) {
                Message msg1_zixun = new Message();
                msg1_zixun.arg1 = 1003;
                if (XWCGWebAcitvity.instance != null) {
                    XWCGWebAcitvity.instance.handler.sendMessage(msg1_zixun);
                }
                finish();

            } else if (gotoname.equals("com.fenvivex.caifu.HRView.MyCenter.TiYanJinWebView")) {
                Message msg1_zixun = new Message();
                msg1_zixun.arg1 = 1003;
                if (TiYanJinWebView.instance != null) {
                    TiYanJinWebView.instance.handler.sendMessage(msg1_zixun);
                }
                finish();
            } else if (gotoname.equals("") || gotoname.equals("FSET") || gotoname.equals("RETURNAPP")) {
                if (gotoname.equals("RETURNAPP")) {
                    Intent intent = new Intent(mContext, CaiFuMainActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("PAGECODE", 0);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CaiFuMainActivity.class);
                    Bundle b = new Bundle();

                    b.putInt("PAGECODE", 3);

                    intent.putExtras(b);
                    startActivity(intent);
                }

            } else {
                // Any other FROMNAME is treated as a class name in this package and started with
                // the original extras b.
                Intent mIntent = new Intent();
                mIntent.setClassName(GestureVerfitActivity.this, gotoname);
                mIntent.putExtras(b);
                GestureVerfitActivity.this.startActivity(mIntent);
                finish();
            }
        }
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showLoading() {
        // Showing a dialog on a finishing activity can fail for lack of a window token, so it is
        // skipped then.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    /**
     * 校验手势密码输入是否合法
     */
    private boolean isInputPassValidate(String inputPassword) {
        // True only for a non-null string of at least 4 characters: "1234" passes, while "123", ""
        // and null fail.
        return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 4;
    }
}
