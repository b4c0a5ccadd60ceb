/*
 * Registers a new account from a phone number, password, SMS code and optional invite code, then
 * hands off to gesture-password setup. initValues finds the views and builds the model, the SMS
 * token holder and the countdown timer that the listeners and initData use, so it must run before
 * them. initData starts two requests: one for the banner image and one for the agreement title and
 * URL. The URL it stores in xieyiUrl is what a tap on the agreement text opens. onClick handles
 * three tappable views (send code, agreement, submit), and each calls the model with a URL built
 * by ToolUtils.getFullApiUrl from a relative path.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IRegModel;
import com.fenvivex.caifu.HRModel.MyCenter.RegModel;
import com.fenvivex.caifu.HRView.SsPwd.GestureEditActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.base.BaseNeedSmsToken;
import com.fenvivex.caifu.bean.IndexBannerInfo;
import com.fenvivex.caifu.bean.RegInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.MyCountDownTimer;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 注册界面：手机号、密码、短信验证码、邀请码，注册成功后去设置手势密码
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private HeadView reg_head;
    private ImageView reg_banner;
    private EditText reg_phone_ed, reg_pwd_ed, reg_yzm_ed, reg_invite_ed;
    private TextView reg_yzm_btn, reg_xieyi, reg_commit;
    private IRegModel iRegModel;
    private BaseNeedSmsToken smsToken;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Stays empty until the agreement request succeeds, so taps on the agreement text before then
     * do nothing.
     */
    private String xieyiUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.f_reg;
    }

    @Override
    protected void initValues() {
        mContext = this;
        reg_head = (HeadView) findViewById(R.id.reg_head);
        reg_banner = (ImageView) findViewById(R.id.reg_banner);
        reg_phone_ed = (EditText) findViewById(R.id.reg_phone_ed);
        reg_pwd_ed = (EditText) findViewById(R.id.reg_pwd_ed);
        reg_yzm_ed = (EditText) findViewById(R.id.reg_yzm_ed);
        reg_invite_ed = (EditText) findViewById(R.id.reg_invite_ed);
        reg_yzm_btn = (TextView) findViewById(R.id.reg_yzm_btn);
        reg_xieyi = (TextView) findViewById(R.id.reg_xieyi);
        reg_commit = (TextView) findViewById(R.id.reg_commit);
        iRegModel = new RegModel(mContext);
        smsToken = new BaseNeedSmsToken(mContext);
        // The timer receives the send-code button along with 60000 and 1000, and it is started
        // only from the send-code branch of onClick.
        myCountDownTimer = new MyCountDownTimer(mContext, reg_yzm_btn, 60000, 1000);
    }

    @Override
    protected void initListener() {
        reg_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        reg_yzm_btn.setOnClickListener(this);
        reg_xieyi.setOnClickListener(this);
        reg_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iRegModel.getRegAd(ToolUtils.getFullApiUrl(mContext, "Activity/GetAdverContent"), new RegModel.onGetRegAdListener() {
            @Override
            public void onSuccess(IndexBannerInfo indexBannerInfo) {
                // Glide is given the application context, so the load is not tied to this
                // activity's lifecycle; this check skips starting it once the activity is
                // finishing.
                if (!isFinishing()) {
                    Glide.with(mContext.getApplicationContext()).load(indexBannerInfo.getCPic()).into(reg_banner);
                }
            }
        });
        iRegModel.getRegXieyi(ToolUtils.getFullApiUrl(mContext, "Trade/GetContractUrlAndTitle"), new RegModel.onGetRegXieYiListener() {
            @Override
            public void onSuccess(String title, String url) {
                // Replaces the layout's text with the title wrapped in book-title marks, e.g. a
                // title of A shows 注册即同意《A》.
                reg_xieyi.setText("注册即同意《" + title + "》");
                xieyiUrl = url;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_yzm_btn:
                // Only an empty phone field is rejected here; the number is otherwise sent as
                // typed.
                if (reg_phone_ed.getText().toString().equals("")) {
                    showMyToast("请输入手机号");
                    return;
                }
                //发送短信验证码之前必须要获取验证码Token
                if (smsToken.msmstoken == null) {
                    showMyToast("发送失败！请重试");
                    return;
                }
                // Started only after both checks pass, so a missing phone number or token leaves
                // the button usable; it starts before the request result is known.
                myCountDownTimer.start();
                iRegModel.SendSMSCode(ToolUtils.getFullApiUrl(mContext, "SMS/SendSMSCode"), reg_phone_ed.getText().toString(),
                        "1", smsToken.msmstoken, "", "0", new RegModel.onSendSMSCodeListener() {
                            @Override
                            public void onSuccess(String msg) {
                                showMyToast(msg);
                            }

                            @Override
                            public void onFailure(String msg, Exception e) {
                                showMyToast(msg);
                            }
                        });
                break;
            case R.id.reg_xieyi:
                // Compared with "" because xieyiUrl starts empty; any other value means
                // getRegXieyi has succeeded.
                if (!xieyiUrl.equals("")) {
                    ToolUtils.loadWeb(mContext, xieyiUrl);
                }
                break;
            case R.id.reg_commit:
                // Checks run in the order phone, password, code, so only the first missing field
                // is reported; the invite code is optional and is sent even when empty.
                if (reg_phone_ed.getText().toString().equals("")) {
                    showMyToast("请输入手机号");
                } else if (reg_pwd_ed.getText().toString().equals("")) {
                    showMyToast("请设置密码");
                } else if (reg_yzm_ed.getText().toString().equals("")) {
                    showMyToast("请输入验证码");
                } else if (ToolUtils.isCanExu(reg_commit)) {
                    iRegModel.reg(ToolUtils.getFullApiUrl(mContext, "Users/Register"), reg_phone_ed.getText().toString(),
                            reg_pwd_ed.getText().toString(), reg_yzm_ed.getText().toString(), reg_invite_ed.getText().toString(),
                            new RegModel.onRegListener() {
                                @Override
                                public void onSuccess(RegInfo info) {
                                    showMyToast(info.getcMsg());
                                    //注册成功去设置手势密码
                                    Intent intent = new Intent(mContext, GestureEditActivity.class);
                                    Bundle b = new Bundle();
                                    // The REG value tells GestureEditActivity that it was opened
                                    // from registration.
                                    b.putString("LAIYUANTYPE", "REG");
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    // Closing registration means back navigation from gesture
                                    // setup does not return to this form.
                                    finish();
                                }

                                @Override
                                public void onFailure(String msg, Exception e) {
                                    showMyToast(msg);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }
}
