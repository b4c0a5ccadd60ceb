/*
 * Buys a plan. The limits (remaining amount, minimum, step) come from a PlanDetailInfo, the typed
 * whole-number amount is validated as it changes, and the shortfall against the displayed balance
 * is recomputed for each valid entry. PropertyBuyPresenter does the network work and answers
 * through the IPropertyBuyView methods below, delivering plan details, the balance and the
 * agreement title and link. Data reloads on every resume, either from the extra or, for TYPE 2, by
 * id. The buy button chains ToolUtils.checkCunGuan, then ToolUtils.CheckShouquan, then the
 * shortfall check before buyPlan is called; otherwise it offers recharge with the shortfall.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.PropertyBuyPresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyBuyView;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 计划购买. Started with "DETAIL" (PlanDetailInfo) and "TYPE" 1; TYPE 2 fetches the plan by "ID".
 * Same screen as 随心买购买 plus the agreement; plans are bought without coupons.
 */
public class PlanBuyActivity extends BaseActivity implements IPropertyBuyView, View.OnClickListener {
    private Context mContext;
    private PropertyBuyPresenter propertyBuyPresenter;
    /**
     * Set from the DETAIL extra and replaced by loadProperDetail for TYPE 2. loadData dereferences
     * it, so any path that runs loadData without a prior loadProperDetail needs the DETAIL extra.
     */
    private PlanDetailInfo planDetailInfo;
    /**
     * Kept so the login redirect can reopen this screen with the same extras.
     */
    private Bundle mb;
    private int mtype;
    private String mid;
    /**
     * The defaults of 50 apply until loadData overwrites all three from the plan, and maxAmount
     * stays 0 until then.
     */
    private int minamount = 50, addedAmount = 50, maxAmount;
    /**
     * The amount still missing from the balance for the last valid entry, floored to two decimals.
     */
    private double needChongzhiAmount;
    /**
     * buyloading is used for loading type 1 and myloading for every other type.
     */
    private Myloading myloading, buyloading;
    private HeadView sxm_buy_head;
    private TextView sxm_buy_useamount, sxm_buy_des, touzidetails_canuse, sxm_buy_chongzhi_btn, sxm_buy_commit_btn, sxm_buy_xieyi_tv;
    private EditText sxm_buy_money_ed;
    private LinearLayout sxm_buy_des_ll, sxm_buy_xieyi_ll;
    private CheckBox sxm_buy_tongyi_cb;

    @Override
    protected int getLayoutId() {
        return R.layout.f_sxm_buy_view;
    }

    @Override
    protected void initValues() {
        mContext = this;
        propertyBuyPresenter = new PropertyBuyPresenter(mContext, this);
        myloading = new Myloading(mContext);
        buyloading = new Myloading(mContext, "投资中");
        mb = getIntent().getExtras();
        planDetailInfo = (PlanDetailInfo) mb.getSerializable("DETAIL");
        // getInt returns 0 when TYPE is absent, which takes the same loadData path as TYPE 1.
        mtype = mb.getInt("TYPE");
        mid = mb.getString("ID");
        sxm_buy_head = (HeadView) findViewById(R.id.sxm_buy_head);
        sxm_buy_useamount = (TextView) findViewById(R.id.sxm_buy_useamount);
        sxm_buy_money_ed = (EditText) findViewById(R.id.sxm_buy_money_ed);
        sxm_buy_des = (TextView) findViewById(R.id.sxm_buy_des);
        sxm_buy_des_ll = (LinearLayout) findViewById(R.id.sxm_buy_des_ll);
        touzidetails_canuse = (TextView) findViewById(R.id.touzidetails_canuse);
        sxm_buy_chongzhi_btn = (TextView) findViewById(R.id.sxm_buy_chongzhi_btn);
        sxm_buy_commit_btn = (TextView) findViewById(R.id.sxm_buy_commit_btn);
        sxm_buy_xieyi_ll = (LinearLayout) findViewById(R.id.sxm_buy_xieyi_ll);
        sxm_buy_tongyi_cb = (CheckBox) findViewById(R.id.sxm_buy_tongyi_cb);
        sxm_buy_xieyi_tv = (TextView) findViewById(R.id.sxm_buy_xieyi_tv);
        sxm_buy_head.setMidtxt("计划购买");
        sxm_buy_xieyi_ll.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloaded on every resume, so the balance is fresh after a recharge or login.
        if (mtype == 2) {
            // The presenter answers through loadProperDetail, which then runs loadData.
            propertyBuyPresenter.loadPlanDetails(mid);
        } else {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initListener() {
        sxm_buy_commit_btn.setOnClickListener(this);
        sxm_buy_chongzhi_btn.setOnClickListener(this);
        sxm_buy_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                // The header's right action opens the page whose URL ToolUtils.getKeFUCenter
                // delivers.
                ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String kefuCenterUrl) {
                        ToolUtils.loadWeb(mContext, kefuCenterUrl);
                    }
                });
            }
        });
        sxm_buy_money_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    // Clearing the field restores the default step text and the small font but
                    // leaves the description row's visibility unchanged.
                    if (charSequence.toString().equals("")) {
                        sxm_buy_des.setText("购买金额为" + addedAmount + "的整倍数");
                        sxm_buy_money_ed.setTextSize(14);
                    } else {
                        sxm_buy_money_ed.setTextSize(32);
                        // Input such as "50.5", or a number past the int range, throws here; the
                        // catch leaves the previous message shown. With min 100, step 50 and max
                        // 230: 80 gives the below-minimum error, 250 the over-limit error, 175 the
                        // not-a-multiple error, and 200 or 230 passes, since the remainder itself
                        // is always allowed.
                        int number = Integer.parseInt(charSequence.toString());
                        // Below the minimum only the whole remainder may be bought.
                        if (number < minamount && number != maxAmount) {
                            sxm_buy_des_ll.setVisibility(View.VISIBLE);
                            sxm_buy_des.setText(Html.fromHtml("<font color='#ef3232'>" + "输入金额小于起投金额" + "</font>"));
                        } else if (number > maxAmount) {
                            sxm_buy_des_ll.setVisibility(View.VISIBLE);
                            sxm_buy_des.setText(Html.fromHtml("<font color='#ef3232'>" + "输入金额超过剩余可投金额" + "</font>"));
                        } else if (number % addedAmount != 0 && number != maxAmount) {
                            sxm_buy_des_ll.setVisibility(View.VISIBLE);
                            sxm_buy_des.setText(Html.fromHtml("<font color='#ef3232'>" + "投资金额为" + addedAmount + "的整数倍" + "</font>"));
                        } else {
                            sxm_buy_des_ll.setVisibility(View.GONE);
                            // Only a valid amount recomputes the shortfall, so an invalid entry
                            // keeps the last computed value.
                            reloaddata();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        ToolUtils.WirterLog(mContext, "PlanInvestPage", "");
    }

    /**
     * The shortfall of the balance shown in touzidetails_canuse against the typed amount.
     */
    private void reloaddata() {
        try {
            // getTouziMoney turns an empty field into "0", so the parse never sees an empty
            // string.
            int edjine = Integer.parseInt(getTouziMoney());
            // If the balance text is not a plain number yet, for example before loadUserAmount has
            // run, this throws and the previous shortfall stays.
            double myyue = Double.valueOf(touzidetails_canuse.getText().toString().trim());
            if (myyue >= edjine) {
                needChongzhiAmount = 0;
            } else {
                // For an amount of 500 against a balance of 123.456 this gives 376.544.
                needChongzhiAmount = edjine - myyue;
            }
            DecimalFormat df = new DecimalFormat("#0.00");
            // FLOOR keeps the figure from rounding up, so 376.544 becomes 376.54.
            df.setRoundingMode(RoundingMode.FLOOR);
            needChongzhiAmount = Double.valueOf(df.format(needChongzhiAmount));
            // Replaces any red error text with the default step message.
            sxm_buy_des.setText("购买金额为" + addedAmount + "的整倍数");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Two presenter requests: the agreement for this plan id with "service", answered through
        // loadXieyi, and the balance from Trade/GetMyAsset, answered through loadUserAmount.
        propertyBuyPresenter.loadPlanXieyi(ToolUtils.getFullApiUrl(mContext, "Trade/GetDetailContractUrlAndTitle"),
                "" + planDetailInfo.getId(), "service");
        propertyBuyPresenter.loadUserAmount(ToolUtils.getFullApiUrl(mContext, "Trade/GetMyAsset"));
        // These parse server strings with no catch, so a non-integer value throws out of loadData.
        maxAmount = Integer.parseInt(planDetailInfo.getNeedAmount());
        minamount = Integer.parseInt(planDetailInfo.getMinBidAmount());
        addedAmount = Integer.parseInt(planDetailInfo.getAddedBidAmount());
        sxm_buy_useamount.setText(ToolUtils.SetMoneyType(planDetailInfo.getNeedAmount() + ""));
        sxm_buy_money_ed.setHint(planDetailInfo.getMinBidAmount() + "元起投");
        sxm_buy_des.setText("购买金额为" + planDetailInfo.getAddedBidAmount() + "的整倍数");
        sxm_buy_commit_btn.setText(planDetailInfo.getProductStatusDes());
        // Only status "1" enables buying.
        if (planDetailInfo.getStatus().equals("1")) {
            sxm_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_btn);
            sxm_buy_commit_btn.setEnabled(true);
            // Only the enabled background gets a 3dp bottom padding; the gray state resets it to
            // zero.
            sxm_buy_commit_btn.setPadding(0, 0, 0, ToolUtils.dipToPx(mContext, 3));
        } else {
            sxm_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);
            sxm_buy_commit_btn.setEnabled(false);
            sxm_buy_commit_btn.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void loadProperDetail(Object info) {
        // TYPE 2 path: the fetched plan replaces the current one, and then the same setup as TYPE
        // 1 runs.
        planDetailInfo = (PlanDetailInfo) info;
        loadData();
    }

    @Override
    public void loadUserAmount(String xwusableAmount, String hurusableAmount) {
        // reloaddata parses this text back, so it stays a plain number.
        touzidetails_canuse.setText(ToolUtils.setNum2Double(xwusableAmount + ""));
        // Recomputes the shortfall for whatever is currently in the field, so an amount typed
        // before the balance arrived is covered.
        reloaddata();
    }

    @Override
    public String getTouziMoney() {
        // An empty field reads as "0".
        return sxm_buy_money_ed.getText().toString().equals("") ? "0" : sxm_buy_money_ed.getText().toString();
    }

    @Override
    public void loadXieyi(String title, final String url) {
        // The title is shown in book-title marks, and tapping it opens the agreement URL.
        sxm_buy_xieyi_tv.setText("《" + title + "》");
        sxm_buy_xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.loadWeb(mContext, url);
            }
        });
    }

    // Plans take no coupons: nothing loads coupon lists for this screen, and the buy sends "0".
    @Override
    public void loadVeryGoodJxq(List<JiaXiInfo> jiaXiInfos, int count) {
    }

    @Override
    public void loadErrorVeryGoodJxq() {
    }

    @Override
    public void loadVeryGoodDyq(List<DiYongInfo> diYongInfos, int count) {
    }

    @Override
    public void loadErrorVeryGoodDyq() {
    }

    @Override
    public String getUseJiaxi() {
        return "0";
    }

    @Override
    public String getUseDiyong() {
        return "0";
    }

    @Override
    public boolean isCheckXieYi() {
        return sxm_buy_tongyi_cb.isChecked();
    }

    @Override
    public void showLoading(int type) {
        if (!isFinishing()) {
            if (type == 1) {
                buyloading.show();
            } else {
                myloading.show();
            }
        }
    }

    @Override
    public void hideLoading(int type) {
        // Unlike showLoading, this does not check isFinishing; type 1 closes buyloading and any
        // other type closes myloading.
        if (type == 1) {
            buyloading.dismiss();
        } else {
            myloading.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void GotoSuc(String url, String bid) {
        // Opens the success page in the web screen with the title "计划购买" and the returned bid.
        ToolUtils.loadWebByType(mContext, url, "计划购买", bid);
    }

    @Override
    public void gotoLogin(boolean canGoBack) {
        // Passes this class name and the original extras, so the login flow has what it needs to
        // reopen this plan.
        ToolUtils.GoToLoginStyle(this, "com.fenvivex.caifu.HRView.TouZi.PlanBuyActivity", mb, canGoBack);
    }

    private void gotoChongzhi() {
        Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
        Bundle b_chongzhi = new Bundle();
        // The shortfall travels as a string such as "376.54", or "0.0" when the balance covers the
        // amount; FORMNAME names this screen.
        b_chongzhi.putString("NEEDCHONGZHI", needChongzhiAmount + "");
        b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.PlanBuyActivity");
        intent_chognzhi.putExtras(b_chongzhi);
        startActivity(intent_chognzhi);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sxm_buy_chongzhi_btn:
                // Only onSuccessOpen leads to recharge. The shortfall is not checked on this path,
                // so recharge can open with "0.0".
                ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {
                        gotoChongzhi();
                    }

                    @Override
                    public void onFailure(String detail, Exception e) {
                        showMsg(detail);
                    }

                    @Override
                    public void onNoLogin() {
                        gotoLogin(true);
                    }
                });
                break;
            case R.id.sxm_buy_commit_btn:
                // Nothing else happens unless ToolUtils.isCanExu returns true for the button.
                if (ToolUtils.isCanExu(sxm_buy_commit_btn)) {
                    // Account check, then authorization, then the balance: the buy is sent only
                    // when no top-up is needed.
                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onSuccessOpen() {
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    // The typed amount is not validated again here; only the
                                    // stored shortfall is checked, so 376.54 opens the top-up
                                    // dialog and 0 sends the buy.
                                    if (needChongzhiAmount > 0) {
                                        // The cancel side has no action; only the confirm side
                                        // opens recharge.
                                        ShowChangeDialog("可用余额不足，还需要充值" + ToolUtils.setNum2Double(needChongzhiAmount + "") + "元 马上充值？", "取消", "确定", new OnClickChangeDialogListener() {
                                            @Override
                                            public void leftclick() {

                                            }

                                            @Override
                                            public void rigclick() {
                                                gotoChongzhi();
                                            }
                                        });
                                    } else {
                                        propertyBuyPresenter.buyPlan(ToolUtils.getFullApiUrl(mContext, "AssetProduct/BuyNewProduct"),
                                                "" + planDetailInfo.getId());
                                    }
                                }

                                @Override
                                public void onClose() {
                                    // When CheckShouquan reports closed, a prompt is shown.
                                    // Confirming it looks up the dictionary code
                                    // "v41_h5_wxauthurl" and opens its value as a web page; a
                                    // failed lookup does nothing.
                                    ToolUtils.ShowOpenShouQuan(PlanBuyActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                                @Override
                                                public void onSuccess(String code, String value) {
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
                                    // A missing login at the authorization step also redirects
                                    // with canGoBack true.
                                    gotoLogin(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String detail, Exception e) {
                            showMsg(detail);
                        }

                        @Override
                        public void onNoLogin() {
                            gotoLogin(true);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
