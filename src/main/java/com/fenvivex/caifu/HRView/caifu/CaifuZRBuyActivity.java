/*
 * Screen for buying into a transfer listing. It takes an amount, checks it against the listing's
 * minimum, maximum and step, previews value, earnings and total cost, and works out how much must
 * still be topped up. Listing data comes either serialized in the launching intent or, when TYPE
 * is 2, from CaifuPropertyBuyPresenter calling loadZrDetails back; loadData and loadXieyi may only
 * run once zrDetailInfo is set. Each edit of the amount field posts a message to the handler,
 * which redraws the preview and stores needChongzhiAmount, and a later balance from the presenter
 * re-posts the same message. The commit click reads that stored shortfall after the custody and
 * authorization checks pass, then either offers a top-up or asks the presenter to buy.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.caifu.CaifuPropertyBuyPresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IZRBuyView;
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

/**
 * 转让购买
 */
public class CaifuZRBuyActivity extends BaseActivity implements IZRBuyView,
        View.OnClickListener {
    /**
     * Built in initValues with this activity as its view, so it calls back into loadZrDetails,
     * loadUserAmount, the loading methods and the IZRBuyView getters below.
     */
    private CaifuPropertyBuyPresenter propertyBuyPresenter;

    private HeadView zr_buy_head;
    private MoneyTextView zr_buy_amount;
    private EditText zr_buy_money_ed;
    private TextView zr_buy_des;
    private TextView zr_buy_des1;
    private TextView zr_buy_canuse;
    private TextView zr_buy_chongzhi;
    private TextView zr_buy_totalamount;
    private TextView zr_buy_commit_btn;

    private LinearLayout zr_buy_des1_ll;
    private LinearLayout zr_buy_totalamount_ll;

    private Context mContext;
    /**
     * Original launch extras, handed to the login flow so it can reopen this screen with the same
     * data.
     */
    private Bundle mb;
    private Myloading myloading;
    /**
     * Separate dialog shown for showLoading(1), the buy request; every other type uses myloading.
     */
    private Myloading buyLoading;
    private ZRDetailInfo zrDetailInfo;

    /**
     * These three come from the listing in loadData and stay 0 until it runs.
     */
    private double minamount; // 最小金额
    private double maxAmount;//最大金额
    private double addedAmount; // 份数的整数倍

    /**
     * Available balance, set by loadUserAmount; it is 0 until the balance request returns, so
     * early previews ask for a top-up of the full total.
     */
    private double myyue;
    /**
     * Shortfall floored to two decimals by the handler and read by the commit and top-up clicks;
     * before any input has been handled it is 0.
     */
    private double needChongzhiAmount;
    private CheckBox zr_buy_tongyi_iv;
    private TextView reg_tiaokuan_tv;


    /**
     * Created during activity construction with the default constructor, so it is bound to the UI
     * thread's looper and can touch views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages are told apart by arg1, not by what. 1001 is the only code sent; the text
            // watcher sends it, and so does loadUserAmount when an amount is entered.
            switch (msg.arg1) {
                case 1001:
                    // msg.obj may be the field's CharSequence, the Integer 0 for an empty field,
                    // or a String from loadUserAmount, and toString covers all three; text that is
                    // not a number, such as a lone ".", throws here.
                    Double number = Double.parseDouble(msg.obj.toString());
                    DecimalFormat df = new DecimalFormat("#0.00");
                    // FLOOR truncates rather than rounds, so 12.349 shows as 12.34 and no preview
                    // figure is rounded up.
                    df.setRoundingMode(RoundingMode.FLOOR);

                    // Zero is tested first so that clearing the field shows the plain step hint
                    // instead of the below-minimum warning.
                    if (number == 0) {
                        zr_buy_des.setText(Html
                                .fromHtml("购买金额为" + ToolUtils.SetMoneyInteger("" + addedAmount) + "的整倍数"));
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else if (number < minamount && number > 0) {
                        zr_buy_des.setText(
                                Html.fromHtml("<font color='#ef3232'>输入金额小于起投金额</font>"));
                        zr_buy_des1_ll.setVisibility(View.GONE);
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else if (number > maxAmount) {
                        zr_buy_des.setText(
                                Html.fromHtml("<font color='#ef3232'>输入金额超过剩余可投金额</font>"));
                        zr_buy_des1_ll.setVisibility(View.GONE);
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else if (number % addedAmount != 0) {
                        zr_buy_des.setText(Html.fromHtml("<font color='#ef3232'>购买金额为" +
                                ToolUtils.SetMoneyInteger("" + addedAmount) + "的整数倍</font>"));
                        zr_buy_des1_ll.setVisibility(View.GONE);
                        zr_buy_totalamount_ll.setVisibility(View.GONE);
                    } else {
                        zr_buy_des1_ll.setVisibility(View.VISIBLE);
                        zr_buy_totalamount_ll.setVisibility(View.VISIBLE);
                        // Present principal scales the listing's present value by the share
                        // bought: amountPresent 10200, amount 10000 and input 1000 give
                        // 10200/10000*1000 = 1020.00.
                        zr_buy_des1.setText(Html
                                .fromHtml(
                                        "投资本金现值<font color='#ef3232'>" + ToolUtils.setNum2Double(
                                                df.format(Double.parseDouble(zrDetailInfo.getAmountPresent()) / Double.valueOf(zrDetailInfo.getAmount()) * number)) + "</font>元"));
                        // Expected earnings scale allRepayAmount the same way: input 1000 of
                        // amount 10000 with allRepayAmount 11000 gives 1100.00.
                        zr_buy_des.setText(Html
                                .fromHtml("预计到期后可获收益<font color='#ef3232'>" +
                                        ToolUtils.setNum2Double(
                                                df.format(number / Double.valueOf(zrDetailInfo.getAmount()) * Double.parseDouble(zrDetailInfo.getAllRepayAmount()))) + "</font>元"));
                    }

                    //计算需要充值多少
                    double total = number/Double.valueOf(zrDetailInfo.getAmount())*Double.parseDouble(zrDetailInfo.getNowTransferAddMoney())+number;
                    // The total is the input plus its pro-rata share of nowTransferAddMoney and is
                    // computed in every branch: amount 10000, add money 50 and input 2000 give
                    // 2010, and with a balance of 1500 the shortfall is 510.
                    if (myyue > total) {
                        needChongzhiAmount = 0;
                    } else {
                        needChongzhiAmount = total - myyue;
                    }

                    // Formatting and then parsing back floors the shortfall to two decimals, so
                    // the commit dialog and the top-up screen get the same value.
                    needChongzhiAmount = Double
                            .valueOf(df.format(needChongzhiAmount));
                    //总金额
                    zr_buy_totalamount.setText(df.format(number/Double.valueOf(zrDetailInfo.getAmount())*Double.parseDouble(zrDetailInfo.getNowTransferAddMoney())+number));


                    break;
                default:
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
        // mContext is this activity; gotoLogin later casts it back to Activity.
        mContext = this;
        myloading = new Myloading(mContext);
        buyLoading = new Myloading(mContext, "投资中");
        propertyBuyPresenter = new CaifuPropertyBuyPresenter(mContext, this);

        // Extras must be present: DETAIL carries the listing, ID its id for a refetch, and TYPE
        // picks the data source in initData.
        mb = getIntent().getExtras();
        zrDetailInfo = (ZRDetailInfo) getIntent().getExtras().getSerializable(
                "DETAIL");
        zrid = getIntent().getExtras().getString("ID");
        mType = getIntent().getExtras().getInt("TYPE");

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
        // Back closes the screen; the right-hand header action fetches the support page address
        // and opens it.
        zr_buy_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String kefuCenterUrl) {
                        ToolUtils.loadWeb(mContext, kefuCenterUrl);
                    }
                });
            }
        });

        zr_buy_money_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text is sent as typed and the field switches to a large font. An empty
                // field restores the minimum-amount hint, shrinks the font and sends 0 so the
                // preview resets.
                if (!s.toString().equals("")) {
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    zr_buy_money_ed.setTextSize(32f);
                } else {
                    zr_buy_money_ed.setHint(zrDetailInfo.getMinBidAmount() + "元起投");
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                    zr_buy_money_ed.setTextSize(14f);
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
        // Analytics session tracking is paired: onResume here and onPause below.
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

        // TYPE 2 carries only an id, so details are fetched first and loadZrDetails finishes the
        // setup; other types use the serialized listing at once.
        if (mType == 2) {
            propertyBuyPresenter.loadZRDetails("" + zrid);
        } else {
            loadData();
            loadXieyi();
        }

    }

    private void loadData() {
        LogUtils.e("ZRBUYssss" + zrDetailInfo);
        // The balance request is asynchronous; its result reaches loadUserAmount, which recomputes
        // the preview if an amount is already entered.
        propertyBuyPresenter.loadZRUserAmount(ToolUtils.getFullApiUrl(mContext, "Trade/GetMyAsset"));

        // Double.valueOf throws NumberFormatException if the listing sends a non-numeric amount.
        minamount = Double.valueOf(zrDetailInfo.getMinBidAmount());
        addedAmount = Double.valueOf(zrDetailInfo.getAddedBidAmount());
        zr_buy_amount.setText(ToolUtils.SetMoneyType("" + zrDetailInfo.getAmount()));
        maxAmount = Double.valueOf(zrDetailInfo.getBorrow_amount());

        zr_buy_money_ed.setHint(zrDetailInfo.getMinBidAmount() + "元起投");
        zr_buy_des.setText("购买金额为" + zrDetailInfo.getAddedBidAmount() + "的整倍数");
        zr_buy_commit_btn.setText(zrDetailInfo.getTransferStatusDes());


        // Only status "3" enables buying; any other status greys out and disables the button while
        // still showing its status text. The extra bottom padding goes with the enabled background
        // image.
        if (zrDetailInfo.getStatus().equals("3")) {
            zr_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_btn);
            zr_buy_commit_btn.setEnabled(true);
            zr_buy_commit_btn.setPadding(0, 0, 0, ToolUtils.dipToPx(mContext, 3));

        } else {
            zr_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);
            zr_buy_commit_btn.setEnabled(false);
            zr_buy_commit_btn.setPadding(0, 0, 0, 0);
        }

    }


    @Override
    public String getMoney() {
        // Exposed through IZRBuyView; returns the raw field text, which may be empty.
        return zr_buy_money_ed.getText().toString();
    }

    @Override
    public String getTotalAmount() {
        // Returns the total last written by the handler, floored to two decimals, or the layout's
        // initial text before any input.
        return zr_buy_totalamount.getText().toString();
    }

    @Override
    public boolean isCheckXieYi() {
        // Agreement checkbox state, exposed through IZRBuyView.
        return zr_buy_tongyi_iv.isChecked();
    }

    /**
     * Both are set from the extras in initValues.
     */
    private String zrid;
    private int mType;


    @Override
    public void loadZrDetails(ZRDetailInfo zrDetailInfo) {
        // Replaces the listing and redoes all setup, so the limits, hints, button state and
        // agreement link match the fetched data.
        this.zrDetailInfo = zrDetailInfo;
        loadData();
        loadXieyi();
    }

    private void loadXieyi() {
        reg_tiaokuan_tv.setText("《" + zrDetailInfo.getTransferName() + "》");

        // The listener reads zrDetailInfo when clicked, so a later loadZrDetails also changes the
        // address it opens.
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
        // Throws on a non-numeric balance; the label shows the formatted original string, not the
        // parsed value.
        myyue = Double.valueOf(amount);
        zr_buy_canuse.setText(ToolUtils.setNum2Double(amount) + "元");
        // 余额变了（晚于输入到达或充值后返回），按已输入的金额重算还需充值的金额
        if (!getMoney().equals("")) {
            handler.sendMessage(handler.obtainMessage(0, 1001, 0, getMoney()));
        }
    }

    @Override
    public void showLoading(int type) {
        // Skips showing while the activity is finishing, since a dialog cannot attach to a window
        // that is going away.
        if(!isFinishing()) {
            if (type == 1) {
                buyLoading.show();
            } else {
                myloading.show();
            }
        }
    }

    @Override
    public void hideLoading(int type) {
        if (type == 1) {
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
        // Opens the returned result page, passing the bid through.
        ToolUtils.loadWebByType(mContext, url, "转让买入", bid);
    }

    @Override
    public void gotoLogin(boolean canGoBack) {
        // Passes this class name and the original extras so the login flow can return here; the
        // cast relies on mContext being this activity.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity", mb, canGoBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top-up launched from the shortfall dialog uses request 1003. Result 10033
        // reruns loadData, which re-requests the balance and so refreshes the shortfall through
        // loadUserAmount.
        switch (requestCode) {
            case 1003:
                switch (resultCode) {
                    case 10033:
                        loadData();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zr_buy_commit_btn:
                MobclickAgent.onEvent(mContext, "3006");
                // ToolUtils.isCanExu gates the click; after that, custody is checked, then
                // authorization, and only then is the shortfall read.
                if (ToolUtils.isCanExu(zr_buy_commit_btn)) {
                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onSuccessOpen() {
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    // needChongzhiAmount is whatever the last handler pass stored;
                                    // before any input it is 0, and the buy request is sent
                                    // directly.
                                    if (needChongzhiAmount > 0) {
                                        ShowChangeDialog("可用余额不足，还需要充值" + ToolUtils.setNum2Double("" + needChongzhiAmount) + "元  马上充值？", "取消", "确定", new OnClickChangeDialogListener() {
                                            @Override
                                            public void leftclick() {

                                            }

                                            @Override
                                            public void rigclick() {
                                                Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                                                Bundle b_chongzhi = new Bundle();
                                                b_chongzhi.putString("NEEDCHONGZHI", "" + needChongzhiAmount);
                                                b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity");
                                                intent_chognzhi.putExtras(b_chongzhi);
                                                // Started for result so that returning with 10033
                                                // refreshes the balance in onActivityResult.
                                                startActivityForResult(intent_chognzhi, 1003);
                                            }
                                        });
                                    } else {
                                        // Only the listing's borrow id is passed here.
                                        propertyBuyPresenter.buyZR(
                                                ToolUtils.getFullApiUrl(mContext, "TmallTransfer/BuyTransferBorrowDo"),
                                                "" + zrDetailInfo.getBorrowId());
                                    }
                                }

                                @Override
                                public void onClose() {
                                    // When authorization is off, the prompt's button looks up a
                                    // dictionary entry and opens its value as a web page; a failed
                                    // lookup does nothing.
                                    ToolUtils.ShowOpenShouQuan(CaifuZRBuyActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                                @Override
                                                public void onSuccess(String title, String value) {
                                                    ToolUtils.loadWeb(mContext, value);
                                                }

                                                @Override
                                                public void onFailure(String msg, Exception e) {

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
                        public void onFailure(String detail, Exception e) {

                        }

                        @Override
                        public void onNoLogin() {
                            // When not logged in, this goes to login with back allowed, carrying
                            // the original extras.
                            ToolUtils.GoToLoginStyle(CaifuZRBuyActivity.this, "com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity", mb, true);
                        }
                    });
                }
                break;

            case R.id.zr_buy_chongzhi:
                // The standalone top-up button passes the current shortfall, which is 0 if nothing
                // has been computed. It uses startActivity, so no result comes back to
                // onActivityResult.
                ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {
                        Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                        Bundle b_chongzhi = new Bundle();
                        b_chongzhi.putString("NEEDCHONGZHI", "" + needChongzhiAmount);
                        b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity");
                        intent_chognzhi.putExtras(b_chongzhi);
                        startActivity(intent_chognzhi);
                    }

                    @Override
                    public void onFailure(String detail, Exception e) {

                    }

                    @Override
                    public void onNoLogin() {
                        ToolUtils.GoToLoginStyle(CaifuZRBuyActivity.this, "com.fenvivex.caifu.HRView.caifu.CaifuZRBuyActivity", mb, true);
                    }
                });
                break;
        }
    }

}
