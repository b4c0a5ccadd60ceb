/*
 * Shows the signed-in user's account details (avatar, nickname, invite code, masked phone,
 * real-name status, bank and depository status, risk result) and sends each tap to the screen that
 * changes it. initData asks the presenter for the user info and the risk info, and each answer
 * comes back through its own callback, loadData or loadFengxianInfo. loadData stores mBaseUserInfo
 * and mbankNo, which the click handlers read later. The bank row chooses its action by comparing
 * its label, which loadData sets, against fixed strings. Results from child screens under request
 * codes 1001, 1003 and 4000 either update the stored info and views or reload it through the
 * presenter.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.HRPresenter.MyCenter.AccountInfoPresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IAccountInfoView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.BaseUserInfo;
import com.fenvivex.caifu.myview.GlideCircleTransform;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户详情界面
 */
public class AccountInfoActivty extends BaseActivity implements View.OnClickListener, IAccountInfoView {
    private Context mContext;
    private Myloading myloading;
    private HeadView account_detail_head;
    private TextView usermsg_yaoqing_tv;
    private RelativeLayout usermsg_nicheng_rl;
    private ImageView usermsg_header_icon;
    private TextView usermsg_nicheng_tv;
    private RelativeLayout usermsg_bindphone_rl;
    private TextView usermsg_bindphone;
    private RelativeLayout usermsg_mybank_rl;
    private TextView usermsg_mybank;
    private RelativeLayout usermsg_fengxian_rl;
    private TextView usermsg_fengxian;
    private AccountInfoPresenter accountInfoPresenter;
    private RelativeLayout usermsg_shiming_rl;
    private TextView usermsg_shiming;
    private ImageView usermsg_shiming_per;
    /**
     * Set by loadData or by the 1001 result, and read by the phone and bank click handlers. Until
     * loadData has run, the phone handler passes an empty number (the next screen asks for it).
     */
    private BaseUserInfo mBaseUserInfo;
    /**
     * Bank number from loadData, passed to startOpenCunguan when the "未开通存管" dialog is confirmed;
     * empty until loadData runs.
     */
    private String mbankNo = "";
    /**
     * Row whose tap first runs the depository check and then opens a web page.
     */
    private RelativeLayout usermsg_zidong_rl;
    private View bottom_split;

    @Override
    protected int getLayoutId() {
        return R.layout.f_mycenter_usermsg;
    }

    @Override
    protected void initValues() {
        // The presenter is built with this activity as its view, so its results land in loadData,
        // loadFengxianInfo, loadActiveCunGuan and the loading and message callbacks below.
        mContext = this;
        myloading = new Myloading(mContext);
        accountInfoPresenter = new AccountInfoPresenter(mContext, this);
        account_detail_head = (HeadView) findViewById(R.id.account_detail_head);
        usermsg_nicheng_rl = (RelativeLayout) findViewById(R.id.usermsg_nicheng_rl);
        usermsg_header_icon = (ImageView) findViewById(R.id.usermsg_header_icon);
        usermsg_nicheng_tv = (TextView) findViewById(R.id.usermsg_nicheng_tv);
        usermsg_bindphone_rl = (RelativeLayout) findViewById(R.id.usermsg_bindphone_rl);
        usermsg_bindphone = (TextView) findViewById(R.id.usermsg_bindphone);
        usermsg_shiming_rl = (RelativeLayout) findViewById(R.id.usermsg_shiming_rl);
        usermsg_shiming = (TextView) findViewById(R.id.usermsg_shiming);
        usermsg_mybank_rl = (RelativeLayout) findViewById(R.id.usermsg_mybank_rl);
        usermsg_mybank = (TextView) findViewById(R.id.usermsg_mybank);
        usermsg_fengxian_rl = (RelativeLayout) findViewById(R.id.usermsg_fengxian_rl);
        usermsg_fengxian = (TextView) findViewById(R.id.usermsg_fengxian);
        usermsg_yaoqing_tv = (TextView) findViewById(R.id.usermsg_yaoqing_tv);
        usermsg_shiming_per = (ImageView) findViewById(R.id.usermsg_shiming_per);
        usermsg_zidong_rl = (RelativeLayout) findViewById(R.id.usermsg_zidong_rl);
        bottom_split = findViewById(R.id.bottom_split);
    }

    @Override
    protected void initListener() {
        // The header's back action closes the screen; its operator action does nothing here.
        account_detail_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
        usermsg_nicheng_rl.setOnClickListener(this);
        usermsg_bindphone_rl.setOnClickListener(this);
        usermsg_shiming_rl.setOnClickListener(this);
        usermsg_mybank_rl.setOnClickListener(this);
        usermsg_zidong_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs with both flags false; only onSuccessOpen acts, and the failure
                // and not-logged-in callbacks are empty, so in those cases the tap has no visible
                // effect.
                ToolUtils.checkCunGuan(mContext, false, false, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {
                        // The dictionary entry's value is used as the URL of the page that
                        // opens.
                        ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                            @Override
                            public void onSuccess(String title, String url) {
                                ToolUtils.loadWeb(mContext, url);
                            }

                            @Override
                            public void onFailure(String content, Exception e) {

                            }
                        });

                    }

                    @Override
                    public void onFailure(String content, Exception e) {

                    }

                    @Override
                    public void onNoLogin() {

                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Two separate requests, each answered through its own callback, so the user rows and the
        // risk row are filled independently.
        accountInfoPresenter.loadBaseUserInfo();
        accountInfoPresenter.loadFengxianInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng page statistics calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code picks the branch. For 1001 and 1003, a returned Intent with extras
        // is what triggers the update.
        switch (requestCode) {
            // Return from the detail screen opened by the nickname row, which hands back the
            // edited info under "Details".
            case 1001:
                if (data != null) {
                    Bundle b = data.getExtras();
                    BaseUserInfo baseUserInfo = (BaseUserInfo) b.getSerializable("Details");

                    // Replaces the stored info so that later taps use the edited values. Unlike
                    // loadData, this branch refreshes only the nickname and the avatar, not the
                    // phone, real-name or bank rows.
                    mBaseUserInfo = baseUserInfo;
                    //判断是否有昵称
                    if (baseUserInfo.getNickName().equals("")) {
                        usermsg_nicheng_tv.setText("点击设置昵称");
                    } else {
                        usermsg_nicheng_tv.setText(baseUserInfo.getNickName());
                    }
                    //判断是否有头像
                    if (!baseUserInfo.getFaceUrl().equals("")) {
                        // Skips the image request once the activity is finishing. Glide is bound
                        // to the application context, so the request is not tied to this
                        // activity's lifecycle, and the target sets the drawable directly.
                        if (!isFinishing()) {
                            // Center crop, then a circular crop with a 2-unit white border, a
                            // default placeholder, and disk caching of the transformed resource.
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.mipmap.f_def_header)
                                    .transform(new GlideCircleTransform(mContext, 2,
                                            mContext.getResources().getColor(R.color.white)))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            Glide.with(mContext.getApplicationContext())
                                    .load((baseUserInfo.getFaceUrl())).apply(options)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            usermsg_header_icon.setImageDrawable(resource);
                                        }
                                    });

                        }
                    }
                }
                break;
            // Return from CheckOldPhoneActivity, which gives the new number under "newPhone"; the
            // row shows it masked by getJiaMiPhone.
            case 1003:
                if (data != null) {
                    Bundle b = data.getExtras();
                    String phone = b.getString("newPhone");
                    // The stored phone, once loadData has run, is updated so a later change starts
                    // from the new number.
                    if (mBaseUserInfo != null) {
                        mBaseUserInfo.setPhone(phone);
                    }
                    usermsg_bindphone.setText(ToolUtils.getJiaMiPhone(phone));
                }
                break;
            // Return from the bank list opened from the "银行存管" label. The user info is reloaded
            // even without data, so loadData refreshes the bank label.
            case 4000:
                accountInfoPresenter.loadBaseUserInfo();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates and does not call setIntent, so getIntent() keeps returning the Intent
        // that started the activity.
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Handles the four rows registered in initListener. The auto row and the risk row have
        // listeners of their own.
        switch (v.getId()) {
            case R.id.usermsg_nicheng_rl:
                // The detail screen shows the user info: taps before it has loaded are ignored.
                if (mBaseUserInfo == null) {
                    break;
                }
                //进去个人信息修改界面
                Intent intent_detail = new Intent(mContext, AccountDetailActivity.class);
                Bundle b_detail = new Bundle();
                b_detail.putSerializable("DETAIL", mBaseUserInfo);
                intent_detail.putExtras(b_detail);
                startActivityForResult(intent_detail, 1001);
                break;
            case R.id.usermsg_shiming_rl:
                //实名认证
                ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {

                    }

                    @Override
                    public void onFailure(String content, Exception e) {

                    }

                    @Override
                    public void onNoLogin() {
                        goToLogin();
                    }
                });

                break;
            case R.id.usermsg_bindphone_rl:
                //修改手机号
                ShowChangeDialog("是否修改手机号码", "取消", "确定", new OnClickChangeDialogListener() {
                    @Override
                    public void leftclick() {

                    }

                    @Override
                    public void rigclick() {
                        Intent intent = new Intent(mContext, CheckOldPhoneActivity.class);
                        Bundle b = new Bundle();
                        b.putString("PHONE", mBaseUserInfo == null ? "" : mBaseUserInfo.getPhone());
                        intent.putExtras(b);
                        startActivityForResult(intent, 1003);
                    }
                });

                break;
            case R.id.usermsg_mybank_rl:
                //我的银行
                if (usermsg_mybank.getText().equals("未绑定")) {
                    ToolUtils.ShowCunGuanDialog(mContext, "立即开通", new ToolUtils.OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {

                        }

                        @Override
                        public void rigclick() {
                            // Starts depository opening with the name, ID and bank number all left
                            // empty.
                            ToolUtils.startOpenCunguan(mContext, "", "", "");
                        }
                    });
                } else if (usermsg_mybank.getText().equals("未开通存管")) {
                    ToolUtils.ShowCunGuanDialog(mContext, "立即开通", new ToolUtils.OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {

                        }

                        @Override
                        public void rigclick() {
                            // Re-reads the stored status at click time. Status "1" (opened since)
                            // goes to the bank list; "3" opens the depository prefilled.
                            if (mBaseUserInfo.getBankCardStatus().equals("1")) {
                                Intent intent = new Intent(mContext, MyBankListActivity.class);
                                startActivity(intent);
                            } else {
                                ToolUtils.startOpenCunguan(mContext, mBaseUserInfo.getRealName(), mBaseUserInfo.getUserCard(), mbankNo);
                            }
                        }
                    });
                } else if (usermsg_mybank.getText().equals("银行存管")) {
                    // Started for result 4000, so returning reloads the user info.
                    Intent intent = new Intent(mContext, MyBankListActivity.class);
                    startActivityForResult(intent, 4000);

                } else if (usermsg_mybank.getText().equals("存管未绑卡")) {
                    // In this dialog the left callback is the one that binds a card, and the right
                    // one does nothing.
                    ToolUtils.ShowBindBankDialog(mContext, new ToolUtils.OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {
                            ToolUtils.bindBankCard(mContext);

                        }

                        @Override
                        public void rigclick() {

                        }
                    });
                } else if (usermsg_mybank.getText().equals("存管未激活")) {
                    ToolUtils.ShowCunGuanDialog(mContext, "立即激活", new ToolUtils.OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {

                        }

                        @Override
                        public void rigclick() {
                            // The presenter's activation result comes back through
                            // loadActiveCunGuan.
                            accountInfoPresenter.activeCunGuanDo();
                        }
                    });

                }
                break;
        }
    }

    @Override
    public void loadData(BaseUserInfo baseUserInfo, boolean isHavBank, String bankNo) {
        // Stores the info and the bank number for the click handlers, then fills every row. This
        // runs after each loadBaseUserInfo, both at start and on return from request 4000.
        mBaseUserInfo = baseUserInfo;
        mbankNo = bankNo;
        if (!isFinishing()) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.f_def_header)
                    .transform(new GlideCircleTransform(mContext, 2,
                            mContext.getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Unlike the 1001 branch, this load also runs for an empty face URL, and the
            // placeholder covers that case.
            Glide.with(mContext.getApplicationContext())
                    .load((baseUserInfo.getFaceUrl())).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    usermsg_header_icon.setImageDrawable(resource);
                }
            });
        }
        if (baseUserInfo.getNickName().equals("")) {
            usermsg_nicheng_tv.setText("点击设置昵称");
        } else {
            usermsg_nicheng_tv.setText(baseUserInfo.getNickName());
        }
        usermsg_yaoqing_tv.setText("邀请码：" + baseUserInfo.getVcode());
        usermsg_bindphone.setText(ToolUtils.getJiaMiPhone(baseUserInfo.getPhone()));
        if (baseUserInfo.getRealname_Status().equals("1")) {
            // Masks the data for display. The first character of the name becomes "*" (for example
            // "ABC" gives "*BC"). The ID keeps only its first and last characters with 14
            // asterisks between them, so an 18-character "123456789012345678" gives
            // "1**************8".
            String realname = "*" + baseUserInfo.getRealName().substring(1);
            String userCardId = baseUserInfo.getUserCard().substring(0, 1)
                    + "**************" + baseUserInfo.getUserCard().substring(baseUserInfo.getUserCard().length() - 1);
            usermsg_shiming.setText(realname + "(" + userCardId + ")");
            // When verified, the row is disabled and its arrow hidden so verification can't be
            // reopened. Otherwise the row is enabled and shows the arrow.
            usermsg_shiming_rl.setEnabled(false);
            usermsg_shiming_per.setVisibility(View.GONE);
        } else {
            usermsg_shiming.setText("未认证");
            usermsg_shiming_rl.setEnabled(true);
            usermsg_shiming_per.setVisibility(View.VISIBLE);
        }
        // Status "1" is shown in gray and every other status in the main color. These label texts
        // are exactly what onClick compares against.
        if (baseUserInfo.getBankCardStatus().equals("1")) {
            usermsg_mybank.setText("银行存管");
            usermsg_mybank.setTextColor(getResources().getColor(R.color.f_gray));
        } else if (baseUserInfo.getBankCardStatus().equals("-1")) {
            usermsg_mybank.setText("未绑定");
            usermsg_mybank.setTextColor(getResources().getColor(R.color.f_maincolor));
        } else if (baseUserInfo.getBankCardStatus().equals("0")) {
            usermsg_mybank.setText("存管未激活");
            usermsg_mybank.setTextColor(getResources().getColor(R.color.f_maincolor));
        } else if (baseUserInfo.getBankCardStatus().equals("2")) {
            usermsg_mybank.setText("存管未绑卡");
            usermsg_mybank.setTextColor(getResources().getColor(R.color.f_maincolor));
        } else if (baseUserInfo.getBankCardStatus().equals("3")) {
            usermsg_mybank.setText("未开通存管");
            usermsg_mybank.setTextColor(getResources().getColor(R.color.f_maincolor));
        } else {
            usermsg_mybank.setText("未绑定");
            usermsg_mybank.setTextColor(getResources().getColor(R.color.f_maincolor));
        }
    }

    @Override
    public void loadFengxianInfo(String result, final String linkUrl) {
        usermsg_fengxian.setText(result);
        // The risk row gets its click listener only here, so taps do nothing until this callback
        // has delivered the link.
        usermsg_fengxian_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.loadWeb(mContext, linkUrl);
            }
        });
    }

    @Override
    public void loadActiveCunGuan(String formdata) {
        // Passes the form data from activeCunGuanDo to goToXWCG.
        ToolUtils.goToXWCG(mContext, formdata);
    }

    @Override
    public void showLoading() {
        // Shows the dialog only while the activity is not finishing; hideLoading dismisses it
        // without that check.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void showUploadPhoto() {

    }

    @Override
    public void hideUpLoadPhoto() {

    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void goToLogin() {
        // The class name is passed as a string literal rather than taken from getClass(), so it
        // won't follow a rename; no extras are passed.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty", null, false);
    }
}
