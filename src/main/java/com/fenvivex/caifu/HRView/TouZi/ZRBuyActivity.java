/*
 * Screen for buying a transferred investment: it reads a detail record, an id and a type from the
 * intent extras, shows the limits and state of the transfer, and checks the amount typed against
 * them. With type 2 it first fetches fresh details through the presenter, which calls back
 * loadZrDetails; with any other type it uses the record it was given. The presenter also fetches
 * the user's balance and reports it through loadUserAmount. Each edit of the amount field and each
 * balance load posts an arg1 1001 message to the handler, which recomputes the hints, the total
 * paid and the recharge shortfall that the commit and recharge actions read.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.PropertyBuyPresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IZRBuyView;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.ZRDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MoneyTextView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ZRBuyActivity extends BaseActivity implements IZRBuyView, View.OnClickListener {

    private Context mContext;
    private HeadView zr_buy_head;
    private MoneyTextView zr_buy_amount;
    private EditText zr_buy_money_ed;
    private TextView zr_buy_des, zr_buy_des1;
    /**
     * Minimum, step and remaining limits taken from the detail record by loadData, plus the
     * balance set by loadUserAmount; all stay 0 until those run, so a positive amount typed
     * earlier is over maxAmount and gets the over-limit hint.
     */
    private double minamount, addedAmount, maxAmount, myyue;
    private TextView zr_buy_canuse, zr_buy_chongzhi, zr_buy_totalamount, zr_buy_commit_btn;
    /**
     * The original extras, handed back to the login flow so this screen can be rebuilt with the
     * same detail, id and type.
     */
    private Bundle mb;
    private CheckBox zr_buy_tongyi_iv;
    private TextView reg_tiaokuan_tv;
    private PropertyBuyPresenter propertyBuyPresenter;
    /**
     * myloading serves load type 0 and any type other than 1; buyLoading, labelled for the
     * purchase, serves type 1.
     */
    private Myloading myloading, buyLoading;
    private ZRDetailInfo zrDetailInfo;
    private String zrid;
    private int mType;
    private LinearLayout zr_buy_des1_ll, zr_buy_totalamount_ll;
    /**
     * Amount still to be recharged, floored to two decimals by the handler; the commit path only
     * calls buyZR when it is 0 or less, and both recharge paths pass it on as NEEDCHONGZHI.
     */
    private double needChongzhiAmount;
    /**
     * Every change to the amount field, and every balance load with an amount entered, arrives here
     * as an arg1 1001 message. The handler refreshes the hints, the recharge shortfall and the
     * total. A no-argument Handler is bound to the looper of the thread that creates it, which is
     * the UI thread for this activity.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1001:
                    // msg.obj is either the field's CharSequence or the Integer 0, and toString
                    // makes both parseable here.
                    Double number = Double.parseDouble(msg.obj.toString());
                    DecimalFormat df = new DecimalFormat("#0.00");
                    // FLOOR cuts rather than rounds, so 2010.456 shows as 2010.45 and a shortfall
                    // never shows more than is actually owed.
                    df.setRoundingMode(RoundingMode.FLOOR);
                    // The checks run in order, so one amount gets one hint: 0, below minimum,
                    // above the remaining amount, not a multiple of the step, or valid. With
                    // minimum 100, step 100 and remaining 5000, 250 passes the first three and
                    // fails on 250 % 100 = 50.
                    if (number == 0) {
                        zr_buy_des.setText(Html.fromHtml("购买金额为" + ToolUtils.SetMoneyInteger(addedAmount + "") + "的整倍数"));
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else if (number < minamount && number > 0d) {
                        // Only amounts strictly between 0 and the minimum reach this branch; 0
                        // itself was handled above.
                        zr_buy_des.setText(Html.fromHtml(
                                "<font color='#ef3232'>输入金额小于起投金额</font>"));
                        zr_buy_des1_ll.setVisibility(View.GONE);
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else if (number > maxAmount) {
                        // An amount equal to maxAmount is still accepted; only one strictly larger
                        // gets this hint.
                        zr_buy_des.setText(Html.fromHtml(
                                "<font color='#ef3232'>输入金额超过剩余可投金额</font>"));
                        zr_buy_des1_ll.setVisibility(View.GONE);
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else if (number % addedAmount != 0) {
                        zr_buy_des.setText(Html.fromHtml("<font color='#ef3232'>购买金额为" + ToolUtils.SetMoneyInteger(addedAmount + "") + "的整数倍</font>"));
                        zr_buy_des1_ll.setVisibility(View.GONE);
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else {
                        // Both figures scale the record's totals by the share bought: present
                        // value is amountPresent / amount × number, and the expected return is
                        // number / amount × allRepayAmount. With amount 10000, amountPresent 9800
                        // and number 2000, the first is 1960.00.
                        zr_buy_des1_ll.setVisibility(View.VISIBLE);
                        zr_buy_totalamount_ll.setVisibility(View.VISIBLE);
                        zr_buy_des1.setText(Html.fromHtml("投资本金现值<font color='#ef3232'>" + ToolUtils.setNum2Double(df.format(Double.parseDouble(zrDetailInfo.getAmountPresent()) / Double.valueOf(zrDetailInfo.getAmount()) * number)) + "</font>元"));
                        zr_buy_des.setText(Html.fromHtml("预计到期后可获收益<font color='#ef3232'>" + ToolUtils.setNum2Double(df.format(number / Double.valueOf(zrDetailInfo.getAmount()) * Double.parseDouble(zrDetailInfo.getAllRepayAmount()))) + "</font>元"));
                    }

                    // The shortfall is computed for every input, valid or not, against the total
                    // paid. With balance 500 and a total of 800 it is 300. A balance equal to the
                    // total falls through to the else branch and still gives 0.
                    double total = number / Double.valueOf(zrDetailInfo.getAmount())
                            * Double.parseDouble(zrDetailInfo.getNowTransferAddMoney()) + number;
                    if (myyue > total) {
                        needChongzhiAmount = 0;
                    } else {
                        needChongzhiAmount = total - myyue;
                    }
                    //保留两位小数
                    needChongzhiAmount = Double.valueOf(df.format(needChongzhiAmount));

                    // Total paid is the entered amount plus its share of nowTransferAddMoney: with
                    // amount 10000, nowTransferAddMoney 50 and number 2000 it is 2000 / 10000 × 50
                    // + 2000 = 2010.00. getTotalAmount returns this text.
                    zr_buy_totalamount.setText(df.format(number / Double.valueOf(zrDetailInfo.getAmount())
                            * Double.parseDouble(zrDetailInfo.getNowTransferAddMoney()) + number));

                    break;

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f_zr_touzi_details;
    }

    @Override
    protected void initValues() {
        // Every extra is read from the intent here, so the launching screen must supply DETAIL as
        // a serialized ZRDetailInfo, ID as a string and TYPE as an int.
        mContext = ZRBuyActivity.this;
        myloading = new Myloading(mContext);
        buyLoading = new Myloading(mContext, "投资中");
        propertyBuyPresenter = new PropertyBuyPresenter(mContext, ZRBuyActivity.this);

        mb = getIntent().getExtras();
        zrDetailInfo = (ZRDetailInfo) getIntent().getExtras().getSerializable("DETAIL");
        zrid = getIntent().getExtras().getString("ID");
        mType = getIntent().getExtras().getInt("TYPE");
        // The view lookups below must run before initListener, which attaches listeners to these
        // fields.
        zr_buy_head = (HeadView) findViewById(R.id.zr_buy_head);
        zr_buy_amount = (MoneyTextView) findViewById(R.id.zr_buy_amount);
        zr_buy_money_ed = (EditText) findViewById(R.id.zr_buy_money_ed);

        zr_buy_des = (TextView) findViewById(R.id.zr_buy_des);
        zr_buy_des1 = (TextView) findViewById(R.id.zr_buy_des1);
        zr_buy_canuse = (TextView) findViewById(R.id.zr_buy_canuse);
        zr_buy_chongzhi = (TextView) findViewById(R.id.zr_buy_chongzhi);
        zr_buy_totalamount = (TextView) findViewById(R.id.zr_buy_totalamount);
        zr_buy_commit_btn = (TextView) findViewById(R.id.zr_buy_commit_btn);
        zr_buy_des1_ll = (LinearLayout) findViewById(R.id.zr_buy_des1_ll);
        zr_buy_totalamount_ll = (LinearLayout) findViewById(R.id.zr_buy_totalamount_ll);
        zr_buy_tongyi_iv = (CheckBox) findViewById(R.id.zr_buy_tongyi_iv);
        reg_tiaokuan_tv = (TextView) findViewById(R.id.reg_tiaokuan_tv);
    }

    @Override
    protected void initListener() {
        zr_buy_commit_btn.setOnClickListener(this);
        zr_buy_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                // The help-center address is fetched asynchronously and opened in a web view only
                // when the lookup succeeds.
                ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String kefuCenterUrl) {
                        ToolUtils.loadWeb(mContext, kefuCenterUrl);
                    }
                });
            }
        });
        //监听投标输入框
        zr_buy_money_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Both branches post a 1001 message so the hints follow every keystroke; an
                // emptied field posts 0, which restores the step hint and hides the total.
                if (!s.toString().equals("")) {

                    android.os.Message msg = new android.os.Message();
                    msg.arg1 = 1001;
                    // The live CharSequence is posted; the handler only calls toString on it, on
                    // the same UI thread, after this callback returns.
                    msg.obj = s;
                    handler.sendMessage(msg);


                    // Large digits while an amount is entered, small text when only the hint
                    // shows.
                    zr_buy_money_ed.setTextSize(32);


                } else {
                    zr_buy_money_ed.setHint(zrDetailInfo.getMinBidAmount() + "元起投");
                    android.os.Message msg = new android.os.Message();
                    msg.arg1 = 1001;
                    msg.obj = 0;
                    handler.sendMessage(msg);

                    zr_buy_money_ed.setTextSize(14);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        zr_buy_chongzhi.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed and paused together with the activity so that time on
        // this screen is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {

        ToolUtils.WirterLog(mContext, "TransferBuyInvestPage", "");
        // Type 2 waits for the presenter's loadZrDetails callback before loadData and loadXieyi
        // run; other types run them at once with the record from the intent.
        if (mType == 2) {
            propertyBuyPresenter.loadZRDetails("" + zrid);
        } else {
            loadData();
            loadXieyi();
        }
    }

    private void loadData() {
        LogUtils.e("ZRBUYssss" + zrDetailInfo);
        // The balance request is sent first, but its answer arrives through loadUserAmount, which
        // recomputes the shortfall if an amount is already entered.
        propertyBuyPresenter.loadZRUserAmount(ToolUtils.getFullApiUrl(mContext, "Trade/GetMyAsset"));
        // The detail getters return values that Double.valueOf parses from text, so an empty or
        // non-numeric limit would throw here.
        minamount = Double.valueOf(zrDetailInfo.getMinBidAmount());
        addedAmount = Double.valueOf(zrDetailInfo.getAddedBidAmount());
        zr_buy_amount.setText(ToolUtils.SetMoneyType(zrDetailInfo.getAmount() + ""));
        maxAmount = Double.valueOf(zrDetailInfo.getBorrow_amount());
        //最小起投金额
        zr_buy_money_ed.setHint(zrDetailInfo.getMinBidAmount() + "元起投");
        //购买金额的整数倍
        zr_buy_des.setText("购买金额为" + zrDetailInfo.getAddedBidAmount() + "的整倍数");
        zr_buy_commit_btn.setText(zrDetailInfo.getTransferStatusDes());
        // Only status "3" enables the commit button; every other status shows the gray background
        // and disables it, with the status text as the label.
        if (zrDetailInfo.getStatus().equals("3")) {
            zr_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_btn);
            zr_buy_commit_btn.setEnabled(true);
            // The enabled background is given 3dp of bottom padding; the disabled one is reset to
            // none.
            zr_buy_commit_btn.setPadding(0, 0, 0, ToolUtils.dipToPx(mContext, 3));
        } else {
            zr_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);
            zr_buy_commit_btn.setEnabled(false);
            zr_buy_commit_btn.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public String getMoney() {
        // Returns the raw field text, which can be empty; loadUserAmount relies on that to skip
        // recalculation.
        return zr_buy_money_ed.getText().toString();
    }

    @Override
    public String getTotalAmount() {
        return zr_buy_totalamount.getText().toString();
    }

    @Override
    public boolean isCheckXieYi() {
        return zr_buy_tongyi_iv.isChecked();
    }

    @Override
    public void loadZrDetails(ZRDetailInfo zrDetailInfo) {
        // Replaces the record from the intent before loadData, so the limits, button state and
        // later calculations use the fetched details.
        this.zrDetailInfo = zrDetailInfo;
        loadData();
        loadXieyi();
    }

    private void loadXieyi() {
        reg_tiaokuan_tv.setText("《" + zrDetailInfo.getTransferName() + "》");
        // The agreement link reads zrDetailInfo when tapped, so it opens the URL of whichever
        // record is current at that moment.
        reg_tiaokuan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "3004");
                ToolUtils.loadWeb(mContext, zrDetailInfo.getTransferURL());
            }
        });
    }

    @Override
    public void loadUserAmount(String amount) {
        // The balance arrives as text and must parse as a number; it is stored for the shortfall
        // and displayed with two decimals.
        myyue = Double.valueOf(amount);
        zr_buy_canuse.setText(ToolUtils.setNum2Double(amount) + "元");
        // 余额变了（晚于输入到达或充值后返回），按已输入的金额重算还需充值的金额
        if (!getMoney().equals("")) {
            // obtainMessage(what, arg1, arg2, obj) takes what = 0 and arg1 = 1001, and the handler
            // switches on arg1, so this takes the same path as typing.
            handler.sendMessage(handler.obtainMessage(0, 1001, 0, getMoney()));
        }
    }

    @Override
    public void showLoading(int loadingtype) {
        // Showing a dialog for an activity that is finishing can fail with a window token error,
        // so the guard is on showing only; dismissing has none.
        if (!isFinishing()) {
            if (loadingtype == 1) {
                buyLoading.show();
            } else {
                myloading.show();
            }
        }
    }

    @Override
    public void hideLoading(int loadingtype) {
        if (loadingtype == 1) {
            buyLoading.dismiss();
        } else {
            myloading.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {

        showMyToast(msg);
    }

    @Override
    public void goToSuc(String url, String bid) {
        MobclickAgent.onEvent(mContext, "3007");
        // Opens the result page in a web view with a title and the returned bid id.
        ToolUtils.loadWebByType(mContext, url, "转让买入", bid);
    }

    @Override
    public void gotoLogin(boolean canGoBack) {
        // Passes this class's name and the original extras so the login flow can reopen this
        // screen.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity", mb, canGoBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recharge started from the commit dialog uses request code 1003; on result 10033
        // loadData refetches the balance and resets the limits, and loadUserAmount then recomputes
        // the shortfall.
        if (requestCode == 1003) {
            switch (resultCode) {
                case 10033:
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zr_buy_chongzhi:
                // This recharge uses startActivity, so no result comes back to onActivityResult;
                // it passes the shortfall from the last handler run, which is 0 until a balance or
                // amount has been processed.
                ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {
                        Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                        Bundle b_chongzhi = new Bundle();
                        b_chongzhi.putString("NEEDCHONGZHI", "" + needChongzhiAmount);
                        b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity");
                        intent_chognzhi.putExtras(b_chongzhi);
                        startActivity(intent_chognzhi);
                    }

                    @Override
                    public void onFailure(String errtitle, Exception e) {

                    }

                    @Override
                    public void onNoLogin() {
                        ToolUtils.GoToLoginStyle(ZRBuyActivity.this, "com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity", mb, true);
                    }
                });

                break;
            case R.id.zr_buy_commit_btn:
                MobclickAgent.onEvent(mContext, "3006");

                // Purchase work only starts when isCanExu allows it for the commit button.
                if (ToolUtils.isCanExu(zr_buy_commit_btn)) {

                    // Two nested checks must both reach their open state before the shortfall is
                    // looked at; on onNoLogin of the outer check the user is sent to login with
                    // the original extras.
                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onSuccessOpen() {
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    // A positive shortfall always leads to the recharge prompt
                                    // instead of a purchase; only 0 reaches buyZR.
                                    if (needChongzhiAmount > 0) {
                                        ZRBuyActivity.this.ShowChangeDialog("可用余额不足，还需要充值" + ToolUtils.setNum2Double(needChongzhiAmount + "") + "元  马上充值？" , "取消", "确定", new OnClickChangeDialogListener() {
                                            @Override
                                            public void leftclick() {
                                            }

                                            @Override
                                            public void rigclick() {
                                                Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                                                Bundle b_chongzhi = new Bundle();
                                                b_chongzhi.putString("NEEDCHONGZHI", "" + needChongzhiAmount);
                                                b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity");
                                                intent_chognzhi.putExtras(b_chongzhi);
                                                // Started for a result with request code 1003 so
                                                // that onActivityResult can reload the balance after
                                                // recharging.
                                                startActivityForResult(intent_chognzhi, 1003);
                                            }
                                        });
                                    } else {
                                        // Only the borrow id is passed; the amount, total and
                                        // agreement state are exposed to the presenter through
                                        // getMoney, getTotalAmount and isCheckXieYi.
                                        propertyBuyPresenter.buyZR(ToolUtils.getFullApiUrl(mContext, "Transfer/BuyTransferBorrowDo"), "" + zrDetailInfo.getBorrowId());
                                    }
                                }

                                @Override
                                public void onClose() {
                                    // When the inner check reports closed, a prompt is shown;
                                    // tapping it looks up the dictionary entry v41_h5_wxauthurl
                                    // and opens its value in a web view, and a failed lookup does
                                    // nothing.
                                    ToolUtils.ShowOpenShouQuan(ZRBuyActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                                @Override
                                                public void onSuccess(String code, String info) {
                                                    ToolUtils.loadWeb(mContext, info);
                                                }

                                                @Override
                                                public void onFailure(String code, Exception e) {

                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onNoLogin() {

                                }
                            });
                        }

                        @Override
                        public void onFailure(String errtitle, Exception e) {

                        }

                        @Override
                        public void onNoLogin() {
                            ToolUtils.GoToLoginStyle(ZRBuyActivity.this, "com.fenvivex.caifu.HRView.TouZi.ZRBuyActivity", mb, true);
                        }
                    });

                }
                break;

            default:

                break;
        }


    }
}
