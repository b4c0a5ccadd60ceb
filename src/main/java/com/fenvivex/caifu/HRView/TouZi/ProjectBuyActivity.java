/*
 * Runs the purchase screen for one investment project. It shows the bid limits, the usable balance
 * and the contract link, checks the typed amount, picks the best DiYong voucher (an amount counted
 * with the balance) and JiaXi voucher (a rate added to the project rate), and submits the buy.
 * Project data comes from the intent or, for type 2, from a load by id that ends in
 * loadProperDetail; both paths reach loadData. Voucher choices, automatic or from the picker
 * screens, are written to shared fields and posted to the handler, which updates the labels and
 * calls reloaddata to work out the shortfall and the expected return.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.PropertyBuyPresenter;
import com.fenvivex.caifu.HRPresenter.TouZi.UseRatePresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyBuyView;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectBuyActivity extends BaseActivity implements
        IPropertyBuyView, View.OnClickListener {
    /**
     * The activity itself, kept so anonymous listeners and presenters can be handed a Context.
     */
    private Context mContext;
    private TextView plan_buy_des, touzidetails_canuse;
    private TextView plan_buy_chongzhi_btn;
    private EditText plan_buy_money;
    private RelativeLayout plan_buy_jiaxi_rl, plan_buy_diyong_rl;
    private TextView plan_buy_diyong_danwei,plan_buy_useamount;
    private TextView plan_buy_jiaxi_tv, plan_buy_diyong_tv;
    private TextView plan_buy_commit_btn;
    private CheckBox plan_buy_tongyi_cb;
    private TextView plan_buy_xieyi_tv;
    private HeadView property_buy_head;
    private PropertyBuyPresenter propertyBuyPresenter;
    /**
     * Base rate and period, parsed from the project in loadData and used only by reloaddata's
     * return formula.
     */
    private double rate;
    private int period;
    /**
     * Minimum bid and step start at 50 and keep those values until loadData overwrites them from
     * the project, so the watcher and the description text have numbers even before the project
     * arrives.
     */
    private int minamount = 50;
    private int addedAmount =50;
    /**
     * The launching extras, passed to the login screen so the same purchase can be reopened with
     * the same arguments after login.
     */
    private Bundle mb;
    private ProjectDetailInfo projectDetailInfo;
    /**
     * Id of the selected DiYong voucher; "0" means none. getUseDiyong hands it to the purchase
     * request, and the handler tests it, not the message map, to choose a label.
     */
    private String prizeUserID = "0";
    /**
     * Id of the selected JiaXi voucher, with the same "0" meaning none; getUseJiaxi returns it for
     * the purchase.
     */
    private String rateUserInfoID = "0";
    private int mtype;
    private String mid;
    /**
     * Recharge shortfall set by reloaddata and floored to two decimals; a positive value makes the
     * commit path open a recharge prompt instead of buying, and it is also passed to the recharge
     * screen.
     */
    private double needChongzhiAmount;
    private Myloading myloading;
    private UseRatePresenter useRatePresenter;
    /**
     * Voucher lists last delivered by the presenter; the text watcher reuses them to pick again
     * for each new amount, and while they are null the watcher posts "no voucher" instead.
     */
    private List<DiYongInfo> mDiYongInfos;
    private List<JiaXiInfo> mJiaXiInfos;
    /**
     * Remaining investable amount from getNeedAmount; it stays 0 until loadData, so before that
     * any non-empty input takes the watcher's exact-amount branch.
     */
    private int maxAmount;
    /**
     * DiYong amount and added JiaXi rate, kept as the strings the vouchers give; "0" when none,
     * and reloaddata treats an empty string as zero.
     */
    private String amountmoney = "";
    private String amountmoney_jxq = "";
    private Myloading buyloading;
    /**
     * Set in onActivityResult for the two picker request codes and consumed by the next onResume.
     */
    private boolean backFromPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.f_touzi_details;
    }

    @Override
    protected void initValues() {
        LogUtils.i("buyProjectp2p");
        mContext = this;
        myloading = new Myloading(mContext);
        // Two dialogs: buyloading for loading type 1 and myloading for every other type, chosen in
        // showLoading and hideLoading.
        buyloading = new Myloading(mContext,"投资中");
        propertyBuyPresenter = new PropertyBuyPresenter(mContext, this);
        useRatePresenter = new UseRatePresenter(mContext, this);
        mb = getIntent().getExtras();
        // For type 2 this is replaced in loadProperDetail by the fetched detail before loadData
        // reads it.
        projectDetailInfo = (ProjectDetailInfo) getIntent().getExtras()
                .getSerializable("DETAIL");
        mtype = getIntent().getExtras().getInt("TYPE");
        mid = getIntent().getExtras().getString("ID");
        plan_buy_useamount = (TextView) findViewById(R.id.plan_buy_useamount);
        plan_buy_money = (EditText) findViewById(R.id.plan_buy_money);
        plan_buy_des = (TextView) findViewById(R.id.plan_buy_des);
        touzidetails_canuse = (TextView) findViewById(R.id.touzidetails_canuse);
        plan_buy_chongzhi_btn = (TextView) findViewById(R.id.plan_buy_chongzhi_btn);
        plan_buy_jiaxi_rl = (RelativeLayout) findViewById(R.id.plan_buy_jiaxi_rl);
        plan_buy_jiaxi_tv = (TextView) findViewById(R.id.plan_buy_jiaxi_tv);
        plan_buy_diyong_rl = (RelativeLayout) findViewById(R.id.plan_buy_diyong_rl);
        plan_buy_diyong_tv = (TextView) findViewById(R.id.plan_buy_diyong_tv);
        plan_buy_commit_btn = (TextView) findViewById(R.id.plan_buy_commit_btn);
        plan_buy_tongyi_cb = (CheckBox) findViewById(R.id.plan_buy_tongyi_cb);
        plan_buy_xieyi_tv = (TextView) findViewById(R.id.plan_buy_xieyi_tv);
        plan_buy_diyong_danwei = (TextView) findViewById(R.id.plan_buy_diyong_danwei);
        property_buy_head = (HeadView) findViewById(R.id.property_buy_head);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with the onPause call.
        MobclickAgent.onResume(this);
        // Type 2 means the project is fetched by id, and loadData runs once it arrives in
        // loadProperDetail. Other types use the serialized detail passed in. Running this on every
        // resume refreshes the balance and vouchers after returning from recharge or login.
        // Back from a coupon picker nothing is reloaded, so the user's choice is what is bought.
        if (backFromPicker) {
            backFromPicker = false;
            return;
        }
        if (mtype == 2) {
            propertyBuyPresenter.loadProjectDetails(mid);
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
        // Back closes the screen; the operator button first fetches a help-center URL and opens it
        // in the web view only on success.
        property_buy_head
                .setTopviewClickListener(new HeadView.TopviewClickListener() {
                    @Override
                    public void backClickListener() {
                        finish();
                    }

                    @Override
                    public void operatorClickListener() {
                        ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                            @Override
                            public void onSuccess(String kefuCenterUrl) {
                                ToolUtils.loadWeb(mContext,kefuCenterUrl);
                            }
                        });
                    }
                });
        // All four views share this activity as listener, and onClick tells them apart by view id.
        plan_buy_commit_btn.setOnClickListener(this);
        plan_buy_diyong_rl.setOnClickListener(this);
        plan_buy_jiaxi_rl.setOnClickListener(this);
        plan_buy_chongzhi_btn.setOnClickListener(this);
        // Every edit of the amount re-checks it and picks the vouchers again, so selections never
        // outlive the amount they were picked for.
        plan_buy_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("PLANEBUY   "+s);
                String touzijine;
                // Empty input is queried as "0" and gets a small font to fit the hint; any typed
                // value switches to the large font.
                if(s.toString().equals("")){
                    touzijine = "0";
                    plan_buy_money.setTextSize(14);
                }else{
                    touzijine = s.toString();
                    plan_buy_money.setTextSize(32);
                }
                if(!s.toString().equals("")) {
                    LogUtils.i("PLANEBUY   " + mJiaXiInfos);
                    // When the remaining amount is below the minimum bid, only the exact remaining
                    // amount is accepted. With minimum 50 and 30 left, typing 30 picks vouchers,
                    // while 20 or 50 shows the must-equal message and clears both vouchers.
                    if (maxAmount < minamount) {
                        int number = Integer.parseInt(s.toString());
                        if (number != maxAmount) {
                            plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>投资金额必须是" + maxAmount + "</font>"));
                            amountmoney_jxq = "0";
                            rateUserInfoID = "0";
                            amountmoney = "0";
                            prizeUserID = "0";
                            plan_buy_jiaxi_tv.setText("无可用");
                            plan_buy_diyong_tv.setText("无可用");
                            plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                            plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                            plan_buy_diyong_danwei.setVisibility(View.GONE);
                        } else if (number == maxAmount) {
                            // With no JiaXi list yet, a "none" choice is posted so the label and
                            // the return still follow the amount.
                            if (mJiaXiInfos != null) {
                                // The presenter filters the stored list by product, term and typed
                                // amount and reports the matches with a count; the first match is
                                // taken as the choice.
                                useRatePresenter.getVeryGoodJxq(mJiaXiInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodJxqListener() {
                                    @Override
                                    public void onSuccess(List<JiaXiInfo> jiaXiInfos, int canUseCount) {
                                        // When nothing qualifies, the selection is cleared and an
                                        // id of "0" is posted, so the label and the expected
                                        // return follow the amount.
                                        if (canUseCount <= 0) {
                                            amountmoney_jxq = "0";
                                            rateUserInfoID = "0";
                                            plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                            handler.sendMessage(handler.obtainMessage(0, 10011, 0));
                                        } else {
                                            // A project no_rate flag of "1" blocks JiaXi vouchers
                                            // even when some qualify, so id "0" is posted and the
                                            // label shows none available.
                                            if (projectDetailInfo.getNo_rate().equals("1")) {
                                                amountmoney_jxq = "0";
                                                rateUserInfoID = "0";
                                            } else {
                                                amountmoney_jxq = jiaXiInfos.get(0).getRate();
                                                rateUserInfoID = "" + jiaXiInfos.get(0).getId();
                                            }
                                            // The map carries the choice to the handler, which
                                            // decides by rateUserInfoID, so the field is set
                                            // before the message is sent.
                                            Map<String, String> rate = new HashMap<>();
                                            rate.put("rate", amountmoney_jxq);
                                            rate.put("id", rateUserInfoID);
                                            Message msg = new Message();
                                            msg.arg1 = 10011;
                                            msg.obj = rate;
                                            handler.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message, Exception e) {
                                        amountmoney_jxq = "0";
                                        rateUserInfoID = "0";
                                        plan_buy_jiaxi_tv.setText("无可用");
                                        plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                    }
                                });
                            } else {
                                amountmoney_jxq = "0";
                                rateUserInfoID = "0";
                                Map<String, String> rate = new HashMap<>();
                                rate.put("rate", amountmoney_jxq);
                                rate.put("id", rateUserInfoID);
                                Message msg = new Message();
                                msg.arg1 = 10011;
                                msg.obj = rate;
                                handler.sendMessage(msg);
                            }
                            // Same flow for DiYong vouchers, run right after the JiaXi request;
                            // each posts its own message, so the two labels update independently.
                            if (mDiYongInfos != null) {
                                useRatePresenter.getVeryGoodDyq(mDiYongInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodDyqListener() {
                                    @Override
                                    public void onSuccess(List<DiYongInfo> diYongInfos, int canUseCount) {
                                        if (canUseCount <= 0) {
                                            amountmoney = "0";
                                            prizeUserID = "0";
                                            plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                            plan_buy_diyong_danwei.setVisibility(View.GONE);
                                            handler.sendMessage(handler.obtainMessage(0, 10033, 0));
                                        } else {
                                            // A no_preferential flag of "1" blocks DiYong vouchers
                                            // in the same way that no_rate blocks JiaXi ones.
                                            if (projectDetailInfo.getNo_preferential().equals("1")) {
                                                amountmoney = "0";
                                                prizeUserID = "0";
                                            } else {
                                                amountmoney = diYongInfos.get(0).getAmount();
                                                prizeUserID = "" + diYongInfos.get(0).getId();
                                            }

                                            Map<String, String> rate = new HashMap<>();
                                            rate.put("amount", amountmoney);
                                            rate.put("id", prizeUserID);
                                            Message msg = new Message();
                                            msg.arg1 = 10033;
                                            msg.obj = rate;
                                            handler.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message, Exception e) {
                                        amountmoney = "0";
                                        prizeUserID = "0";
                                        plan_buy_diyong_tv.setText("无可用");
                                        plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                        plan_buy_diyong_danwei.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                amountmoney = "0";
                                prizeUserID = "0";
                                Map<String, String> rate = new HashMap<>();
                                rate.put("amount", amountmoney);
                                rate.put("id", prizeUserID);
                                Message msg = new Message();
                                msg.arg1 = 10033;
                                msg.obj = rate;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        if (s.toString().equals("")) {
                            plan_buy_des.setText(minamount + "元起投" + addedAmount + "元递增");
                            amountmoney_jxq = "0";
                            rateUserInfoID = "0";
                            amountmoney = "0";
                            prizeUserID = "0";
                            plan_buy_jiaxi_tv.setText("无可用");
                            plan_buy_diyong_tv.setText("无可用");
                            plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                            plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                            plan_buy_diyong_danwei.setVisibility(View.GONE);
                        } else {
                            // Checks run in order: below the minimum, above the remaining amount,
                            // then the step. With minimum 50, step 50 and 10000 left: 30 is below
                            // the minimum, 12000 is over the remaining amount, 120 gives 120 % 50
                            // = 20 and fails the step, and 150 goes on to voucher picking.
                            int number = Integer.parseInt(s.toString());
                            if (number < minamount) {
                                plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额小于起投金额</font>"));
                                amountmoney_jxq = "0";
                                rateUserInfoID = "0";
                                amountmoney = "0";
                                prizeUserID = "0";
                                plan_buy_jiaxi_tv.setText("无可用");
                                plan_buy_diyong_tv.setText("无可用");
                                plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                plan_buy_diyong_danwei.setVisibility(View.GONE);
                            } else if (number > maxAmount) {
                                plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额超过剩余可投金额</font>"));
                                amountmoney_jxq = "0";
                                rateUserInfoID = "0";
                                amountmoney = "0";
                                prizeUserID = "0";
                                plan_buy_jiaxi_tv.setText("无可用");
                                plan_buy_diyong_tv.setText("无可用");
                                plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                plan_buy_diyong_danwei.setVisibility(View.GONE);
                            } else {
                                LogUtils.i("PROBUY" + number % addedAmount);
                                if (number % addedAmount != 0) {
                                    plan_buy_des.setText(Html.fromHtml("<font color='#ef3232'>投资金额为" + addedAmount + "的整数倍</font>"));
                                    amountmoney_jxq = "0";
                                    rateUserInfoID = "0";
                                    amountmoney = "0";
                                    prizeUserID = "0";
                                    plan_buy_jiaxi_tv.setText("无可用");
                                    plan_buy_diyong_tv.setText("无可用");
                                    plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                    plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                    plan_buy_diyong_danwei.setVisibility(View.GONE);
                                } else {
                                    // A valid amount repeats the voucher picking of the
                                    // exact-amount branch, so both branches leave the fields and
                                    // labels in the same state.
                                    if (mJiaXiInfos != null) {
                                        useRatePresenter.getVeryGoodJxq(mJiaXiInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodJxqListener() {
                                            @Override
                                            public void onSuccess(List<JiaXiInfo> jiaXiInfos, int canUseCount) {
                                                if (canUseCount <= 0) {
                                                    amountmoney_jxq = "0";
                                                    rateUserInfoID = "0";
                                                    plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                                    handler.sendMessage(handler.obtainMessage(0, 10011, 0));
                                                } else {
                                                    if (projectDetailInfo.getNo_rate().equals("1")) {
                                                        amountmoney_jxq = "0";
                                                        rateUserInfoID = "0";
                                                    } else {
                                                        amountmoney_jxq = jiaXiInfos.get(0).getRate();
                                                        rateUserInfoID = "" + jiaXiInfos.get(0).getId();
                                                    }
                                                    Map<String, String> rate = new HashMap<>();
                                                    rate.put("rate", amountmoney_jxq);
                                                    rate.put("id", rateUserInfoID);
                                                    Message msg = new Message();
                                                    msg.arg1 = 10011;
                                                    msg.obj = rate;
                                                    handler.sendMessage(msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(String message, Exception e) {
                                                amountmoney_jxq = "0";
                                                rateUserInfoID = "0";
                                                plan_buy_jiaxi_tv.setText("无可用");
                                                plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                            }
                                        });
                                    } else {
                                        amountmoney_jxq = "0";
                                        rateUserInfoID = "0";
                                        Map<String, String> rate = new HashMap<>();
                                        rate.put("rate", amountmoney_jxq);
                                        rate.put("id", rateUserInfoID);
                                        Message msg = new Message();
                                        msg.arg1 = 10011;
                                        msg.obj = rate;
                                        handler.sendMessage(msg);
                                    }
                                    if (mDiYongInfos != null) {
                                        useRatePresenter.getVeryGoodDyq(mDiYongInfos, projectDetailInfo.getBorrow_product(), projectDetailInfo.getBorrowPeriod(), touzijine, new UseRatePresenter.onGetVerGoodDyqListener() {
                                            @Override
                                            public void onSuccess(List<DiYongInfo> diYongInfos, int canUseCount) {
                                                if (canUseCount <= 0) {
                                                    amountmoney = "0";
                                                    prizeUserID = "0";
                                                    plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                                    plan_buy_diyong_danwei.setVisibility(View.GONE);
                                                    handler.sendMessage(handler.obtainMessage(0, 10033, 0));
                                                } else {
                                                    if (projectDetailInfo.getNo_preferential().equals("1")) {
                                                        amountmoney = "0";
                                                        prizeUserID = "0";
                                                    } else {
                                                        amountmoney = diYongInfos.get(0).getAmount();
                                                        prizeUserID = "" + diYongInfos.get(0).getId();
                                                    }

                                                    Map<String, String> rate = new HashMap<>();
                                                    rate.put("amount", amountmoney);
                                                    rate.put("id", prizeUserID);
                                                    Message msg = new Message();
                                                    msg.arg1 = 10033;
                                                    msg.obj = rate;
                                                    handler.sendMessage(msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(String message, Exception e) {
                                                amountmoney = "0";
                                                prizeUserID = "0";
                                                plan_buy_diyong_tv.setText("无可用");
                                                plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                                                plan_buy_diyong_danwei.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        amountmoney = "0";
                                        prizeUserID = "0";
                                        Map<String, String> rate = new HashMap<>();
                                        rate.put("amount", amountmoney);
                                        rate.put("id", prizeUserID);
                                        Message msg = new Message();
                                        msg.arg1 = 10033;
                                        msg.obj = rate;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // Clearing the input drops both choices and restores the "minimum to start,
                    // step to add" description that reloaddata would otherwise have replaced.
                    amountmoney_jxq = "0";
                    rateUserInfoID = "0";
                    amountmoney = "0";
                    prizeUserID = "0";
                    plan_buy_jiaxi_tv.setText("无可用");
                    plan_buy_diyong_tv.setText("无可用");
                    plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                    plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                    plan_buy_diyong_danwei.setVisibility(View.GONE);
                    plan_buy_des.setText(minamount + "元起投" + addedAmount + "元递增");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Writes a page-visit log entry once, when the screen's data is initialised.
        ToolUtils.WirterLog(mContext, "P2PInvestPage", "");
    }

    /**
     * Called on each resume (or after the type-2 detail arrives) and after a 1003 result with
     * 10032. It starts the contract and balance requests, fills the labels from the project,
     * parses the limits and then starts both voucher loads.
     */
    private void loadData() {
        // The contract title and URL come back through loadXieyi.
        propertyBuyPresenter.loadPlanXieyi(
                ToolUtils.getFullApiUrl(mContext,
                        "Trade/GetDetailContractUrlAndTitle"), ""
                        + projectDetailInfo.getID(), "service");
        // The balances come back through loadUserAmount, which may rerun reloaddata.
        propertyBuyPresenter.loadUserAmount(ToolUtils.getFullApiUrl(mContext,
                "Trade/GetMyAsset"));
        plan_buy_useamount.setText(ToolUtils.SetMoneyType(""+projectDetailInfo.getNeedAmount()));
        plan_buy_money.setHint(projectDetailInfo.getMinBidAmount() + "元起投");
        plan_buy_des.setText(projectDetailInfo.getMinBidAmount() + "元起投"
                + projectDetailInfo.getAddedBidAmount() + "元递增");
        plan_buy_commit_btn.setText(projectDetailInfo.getProductStatusDes());
        // Only status "1" enables the commit button, with the active background and 3dp of bottom
        // padding; any other status greys it out and removes the padding.
        if (projectDetailInfo.getStatus().equals("1")) {
            plan_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_btn);
            plan_buy_commit_btn.setEnabled(true);
            plan_buy_commit_btn.setPadding(0,0, 0, ToolUtils.dipToPx(mContext, 3));
        } else {
            plan_buy_commit_btn
                    .setBackgroundResource(R.mipmap.f_big_gray_btn);
            plan_buy_commit_btn.setEnabled(false);
            plan_buy_commit_btn.setPadding(0,0, 0, 0);
        }
        // These numbers feed the watcher's limit checks and reloaddata's formula; they are parsed
        // before the voucher loads start, so the callbacks see the new limits.
        rate = Double.valueOf(projectDetailInfo.getBorrowRate());
        period = Integer.parseInt(projectDetailInfo.getBorrowPeriod());
        minamount = Integer.parseInt(projectDetailInfo.getMinBidAmount());
        addedAmount = Integer.parseInt(projectDetailInfo.getAddedBidAmount());
        maxAmount = Integer.parseInt((projectDetailInfo.getNeedAmount()));
        // Both loads use the current amount, "0" when empty, and answer through loadVeryGoodDyq
        // and loadVeryGoodJxq.
        useRatePresenter.loadDyqData(projectDetailInfo.getBorrow_product(),projectDetailInfo.getBorrowPeriod(),getTouziMoney());
        useRatePresenter.loadJxqData(projectDetailInfo.getBorrow_product(),projectDetailInfo.getBorrowPeriod(),getTouziMoney());
    }

    @Override
    public String getTouziMoney() {
        return plan_buy_money.getText().toString().equals("") ? "0"
                : plan_buy_money.getText().toString();
    }

    @Override
    public String getUseJiaxi() {
        return rateUserInfoID;
    }

    @Override
    public String getUseDiyong() {
        return prizeUserID;
    }

    @Override
    public void loadProperDetail(Object info) {
        projectDetailInfo = (ProjectDetailInfo) info;
        loadData();
    }

    @Override
    public boolean isCheckXieYi() {
        return plan_buy_tongyi_cb.isChecked();
    }

    @Override
    public void loadXieyi(String name, final String url) {
        plan_buy_xieyi_tv.setText("《" + name + "》");
        plan_buy_xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"2007");
                ToolUtils.loadWeb(mContext, url);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume when this screen returns to the front, so the flag
        // is already set when onResume checks it.
        backFromPicker = requestCode == 1001 || requestCode == 1002;
        if (requestCode == 1001) {
            // A null intent, such as leaving the picker without a result, keeps the current
            // selection.
            if (data != null) {
                // Missing extras count as "use none" for isnouse and "unchanged" for ischange;
                // with isnouse false and ischange false nothing changes.
                boolean isnouse = data.getBooleanExtra("isnouse", true);
                boolean ischange = data.getBooleanExtra("ischange", false);
                if (!isnouse) {
                    if (ischange) {
                        prizeUserID = data.getStringExtra("rateid");
                        amountmoney = data.getStringExtra("rate");
                        Map<String, String> rate = new HashMap<>();
                        rate.put("amount", amountmoney);
                        rate.put("id", prizeUserID);
                        Message msg = new Message();
                        msg.arg1 = 10033;
                        msg.obj = rate;
                        handler.sendMessage(msg);
                    }
                } else {
                    prizeUserID = "0";
                    amountmoney = "0";
                    Message msg = new Message();
                    // Handler code 1002 shows "not used" on the DiYong label; it is a message
                    // code, separate from request code 1002.
                    msg.arg1 = 1002;
                    handler.sendMessage(msg);
                }
            }
        } else if (requestCode == 1002) {
            if (data != null) {
                boolean isnouse = data.getBooleanExtra("isnouse", true);
                boolean ischange = data.getBooleanExtra("ischange", false);
                if (!isnouse) {
                    if (ischange) {
                        rateUserInfoID = data.getStringExtra("rateid");
                        amountmoney_jxq = data.getStringExtra("rate");
                        Map<String, String> rate = new HashMap<>();
                        rate.put("rate", amountmoney_jxq);
                        rate.put("id", rateUserInfoID);
                        Message msg = new Message();
                        msg.arg1 = 10011;
                        msg.obj = rate;
                        handler.sendMessage(msg);
                    }
                } else {
                    rateUserInfoID = "0";
                    amountmoney_jxq = "0";
                    Message msg = new Message();
                    // Handler code 1000 shows "not used" on the JiaXi label and recomputes.
                    msg.arg1 = 1000;
                    handler.sendMessage(msg);
                }
            }
        } else if (requestCode == 1003) {
            // Only result code 10032 triggers a reload; any other result from request 1003 is
            // ignored.
            switch (resultCode) {
                case 10032:
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void loadUserAmount(String xwusableAmount,String hurusableAmount) {
        // Product "31" shows the second balance passed in, every other product the first;
        // reloaddata later reads this label back as the balance.
        if(projectDetailInfo.getBorrow_product().equals("31")){
            touzidetails_canuse.setText(ToolUtils.setNum2Double(""+hurusableAmount));
        }else {
            touzidetails_canuse.setText(ToolUtils.setNum2Double(""+xwusableAmount));
        }
        // 余额变了（如充值后返回），按已输入的金额重算还需充值的金额
        if (!getTouziMoney().equals("0")) {
            reloaddata();
        }
    }

    @Override
    public void showLoading(int type) {
        // No dialog is shown once the activity is finishing, since a dialog cannot be shown on a
        // window that is going away.
        if (!isFinishing()){
            if(type == 1){
                buyloading.show();
            }else {
                myloading.show();
            }
        }
    }

    @Override
    public void hideLoading(int type) {
        // Dismissal uses the same type-to-dialog mapping as showLoading, so each show must be
        // matched by a hide with the same type.
        if(type ==1){
            buyloading.dismiss();
        }else {
            myloading.dismiss();
        }
    }

    @Override
    public void showMsg(String message) {
        showMyToast(message);
    }

    @Override
    public void GotoSuc(String url,String bid) {
        ToolUtils.loadWebByType(mContext,url,"项目投资",bid);
    }

    @Override
    public void loadVeryGoodDyq(List<DiYongInfo> diYongInfos,int canUseCount) {
        mDiYongInfos = diYongInfos;
        // Vouchers are offered only when no_preferential is "0"; any other value shows none
        // available.
        if (projectDetailInfo.getNo_preferential().equals("0")) {
            if (canUseCount <= 0) {
                // With no amount entered the label asks the user to choose rather than saying none
                // are available.
                if(getTouziMoney().equals("0")){
                    plan_buy_diyong_tv.setText("请选择");
                }else {
                    plan_buy_diyong_tv.setText("无可用");
                }
                plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                plan_buy_diyong_danwei.setVisibility(View.GONE);
            } else {
                if(getTouziMoney().equals("0")){
                    // With no amount, nothing is preselected even though vouchers exist; the
                    // watcher picks once an amount is typed.
                    amountmoney = "0";
                    prizeUserID = "0";
                }else {
                    amountmoney = diYongInfos.get(0).getAmount();
                    prizeUserID = "" + diYongInfos.get(0).getId();
                    // 重新加载（如充值后返回）时选中的最优抵用券要显示出来，并重算
                    plan_buy_diyong_tv.setText(amountmoney);
                    plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_black));
                    plan_buy_diyong_danwei.setVisibility(View.VISIBLE);
                    reloaddata();
                }
            }
        } else {
            plan_buy_diyong_tv.setText("无可用");
            plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
            plan_buy_diyong_danwei.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadErrorVeryGoodDyq() {
        amountmoney = "0";
        prizeUserID = "0";
        plan_buy_diyong_tv.setText("无可用");
        plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
        plan_buy_diyong_danwei.setVisibility(View.GONE);
    }

    @Override
    public void loadVeryGoodJxq(List<JiaXiInfo> jiaXiInfos,int canUseCount) {
        mJiaXiInfos = jiaXiInfos;
        if (projectDetailInfo.getNo_rate().equals("0")) {
            if (canUseCount <= 0) {
                if(getTouziMoney().equals("0")){
                    plan_buy_jiaxi_tv.setText("请选择");
                }else {
                    plan_buy_jiaxi_tv.setText("无可用");
                }
                plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
            } else {
                if(getTouziMoney().equals("0")){
                    amountmoney_jxq = "0";
                    rateUserInfoID = "0";
                }else {
                    amountmoney_jxq = jiaXiInfos.get(0).getRate();
                    rateUserInfoID = "" + jiaXiInfos.get(0).getId();
                    // 重新加载时选中的最优加息券要显示出来，并重算预期收益
                    plan_buy_jiaxi_tv.setText("+" + amountmoney_jxq + "%");
                    plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_black));
                    reloaddata();
                }
            }
        } else {
            plan_buy_jiaxi_tv.setText("无可用");
            plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
        }
    }

    @Override
    public void loadErrorVeryGoodJxq() {
        amountmoney_jxq = "0";
        rateUserInfoID = "0";
        plan_buy_jiaxi_tv.setText("无可用");
        plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
    }

    @Override
    public void gotoLogin(boolean canGoBack) {
        ToolUtils.GoToLoginStyle(this,"com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity",mb,canGoBack);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle b = null;
        switch (v.getId()) {
            // The recharge button goes through ToolUtils.checkCunGuan, then opens the recharge
            // screen with the current shortfall and this class name; without login it goes to the
            // login screen instead.
            case R.id.plan_buy_chongzhi_btn:
                MobclickAgent.onEvent(mContext,"2004");
                ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {
                        Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                        Bundle b_chongzhi = new Bundle();
                        b_chongzhi.putString("NEEDCHONGZHI", "" + needChongzhiAmount);
                        b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity");
                        intent_chognzhi.putExtras(b_chongzhi);
                        startActivity(intent_chognzhi);
                    }

                    @Override
                    public void onFailure(String message,Exception e) {

                    }

                    @Override
                    public void onNoLogin() {
                        ToolUtils.GoToLoginStyle(ProjectBuyActivity.this,"com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity",mb,true);
                    }
                });
                break;
            case R.id.plan_buy_commit_btn:
                // Each tap first asks ToolUtils.isCanExu about the button, and nothing happens
                // when it says no.
                if (ToolUtils.isCanExu(plan_buy_commit_btn)) {
                    // Product "31" buys at once and skips both the checkCunGuan and the
                    // CheckShouquan steps used by every other product.
                    if (projectDetailInfo.getBorrow_product().equals("31")){
                        propertyBuyPresenter.buyProject(
                                ToolUtils.getFullApiUrl(mContext, "Trade/BuyProduct"),
                                "" + projectDetailInfo.getID());
                    }else {
                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onSuccessOpen() {
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    // A positive shortfall stops the buy and asks whether to
                                    // recharge. For example, amount 1000, balance 300.5 and a
                                    // DiYong amount of 50 give 1000 - 350.5 = 649.5, so the dialog
                                    // offers a recharge and "cancel" does nothing.
                                    if(needChongzhiAmount>0.0){
                                    ShowChangeDialog("可用余额不足，还需要充值" + ToolUtils.setNum2Double("" + needChongzhiAmount) + "元  " +
                                            "马上充值？","取消","确定",new OnClickChangeDialogListener() {
                                        @Override
                                        public void leftclick() {
                                        }

                                        @Override
                                        public void rigclick() {
                                            Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                                            Bundle b_chongzhi = new Bundle();
                                            b_chongzhi.putString("NEEDCHONGZHI", "" + needChongzhiAmount);
                                            b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity");
                                            intent_chognzhi.putExtras(b_chongzhi);
                                            startActivity(intent_chognzhi);
                                        }
                                    });
                                    }//新手标项目弹出提示
                                else if (projectDetailInfo.getBorrow_product().equals("20")){
                                        if(Integer.parseInt(getTouziMoney())<10000){
                                            ShowChangeDialog("新手标只有一次机会哦，最高可投1万元，确定就投资这些吗？","修改","确定",new OnClickChangeDialogListener() {
                                                @Override
                                                public void leftclick() {
                                                }

                                                @Override
                                                public void rigclick() {
                                                    propertyBuyPresenter.buyProject(
                                                            ToolUtils.getFullApiUrl(mContext, "Trade/BuyProduct"),
                                                            "" + projectDetailInfo.getID());
                                                }
                                            });
                                        }else {
                                            propertyBuyPresenter.buyProject(
                                                    ToolUtils.getFullApiUrl(mContext, "Trade/BuyProduct"),
                                                    "" + projectDetailInfo.getID());
                                        }
                                } else {
                                    propertyBuyPresenter.buyProject(
                                            ToolUtils.getFullApiUrl(mContext, "Trade/BuyProduct"),
                                            "" + projectDetailInfo.getID());
                                }
                                }

                                @Override
                                public void onClose() {
                                    // When CheckShouquan reports closed, a prompt is shown, and
                                    // its button opens the URL stored under the dictionary code
                                    // "v41_h5_wxauthurl"; a failed lookup does nothing.
                                    ToolUtils.ShowOpenShouQuan(ProjectBuyActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                                @Override
                                                public void onSuccess(String title, final String value) {
                                                    ToolUtils.loadWeb(mContext,value);
                                                }

                                                @Override
                                                public void onFailure(String message, Exception e) {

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
                        public void onFailure(String message,Exception e) {

                        }

                        @Override
                        public void onNoLogin() {
                            // Not logged in during the checkCunGuan step: go to login with
                            // canGoBack true, so the user can return here.
                            ToolUtils.GoToLoginStyle(ProjectBuyActivity.this,"com.fenvivex.caifu.HRView.TouZi.ProjectBuyActivity",mb,true);
                        }
                    });
                }
                }
                break;
            case R.id.plan_buy_diyong_rl:
                // Opens the DiYong picker with the trimmed amount ("0" when empty), the current id
                // (forced to "0" when the project blocks vouchers), the flag, the product and the
                // term; the choice comes back as request 1001.
                MobclickAgent.onEvent(mContext,"2005");
                intent = new Intent(mContext, UseDiyongActivity.class);
                b = new Bundle();
                String toujine = plan_buy_money.getText().toString().trim();
                if (toujine.equals("")) {
                    toujine = "0";
                }
                b.putString("touzijine", toujine);
                if (projectDetailInfo.getNo_preferential().equals("1")) {
                    b.putString("prizeUserID", "0");
                } else {
                    b.putString("prizeUserID", prizeUserID);
                }
                b.putString("no_preferential", projectDetailInfo.getNo_preferential());
                b.putString("productType", projectDetailInfo.getBorrow_product());
                b.putString("TERM", projectDetailInfo.getBorrowPeriod());
                intent.putExtras(b);
                startActivityForResult(intent, 1001);
                break;
            case R.id.plan_buy_jiaxi_rl:
                // JiaXi counterpart of the DiYong picker, gated by no_rate and answered as request
                // 1002.
                MobclickAgent.onEvent(mContext,"2006");
                Intent intent_jxq = new Intent(mContext, UseJxqActivity.class);
                Bundle b_jxq = new Bundle();
                String toujine_jxq = plan_buy_money.getText().toString().trim();
                if (toujine_jxq.equals("")) {
                    toujine_jxq = "0";
                }
                b_jxq.putString("touzijine", toujine_jxq);
                if (projectDetailInfo.getNo_rate().equals("1")) {
                    b_jxq.putString("rateUserInfoID", "0");
                } else {
                    b_jxq.putString("rateUserInfoID", rateUserInfoID);
                }
                b_jxq.putString("no_rate", projectDetailInfo.getNo_rate());
                b_jxq.putString("productType", projectDetailInfo.getBorrow_product());
                b_jxq.putString("TERM", projectDetailInfo.getBorrowPeriod());
                intent_jxq.putExtras(b_jxq);
                startActivityForResult(intent_jxq, 1002);
                break;
        }
    }

    /**
     * Recomputes the shortfall and the expected return from the typed amount, the balance label
     * and the two selected voucher values; every voucher change ends here through the handler or
     * the presenter callbacks.
     */
    private void reloaddata() {
        double needChongzhi;
        try {
            int edjine = 0;
            if(!plan_buy_money.getText().toString().trim().equals("")){
                // Empty input counts as 0, which gives a zero shortfall and a zero return.
                edjine = Integer.parseInt(plan_buy_money.getText().toString().trim());
            }
            // The balance is read back from the label text, so any text that does not parse as a
            // double ends in the catch, which restores the default description and leaves
            // needChongzhiAmount unchanged.
            double myyue = Double.parseDouble(touzidetails_canuse.getText().toString().trim());
            double diyong;
            if(amountmoney.equals("")){
                diyong = 0.00;
            }else{
                diyong = Double.parseDouble(amountmoney);
            }
            // Balance plus DiYong amount covering the input means no recharge; equality falls to
            // the subtraction, which also gives 0.
            if(myyue + diyong >edjine){
                needChongzhi = 0.00;
            }else{
                needChongzhi = edjine - (myyue + diyong);
            }
            needChongzhiAmount = needChongzhi;
            double totalrate;
            // An empty JiaXi rate means the base rate alone; otherwise the added percentage is
            // summed with it.
            if(amountmoney_jxq.equals("")){
                totalrate = rate;
            }else {
                totalrate = Double.parseDouble(amountmoney_jxq) + rate;
            }
            // Amount times total percent times period over 12. For example, 1000 at 8 plus 0.5 for
            // 6 gives 1000 * 0.085 * 6 / 12 = 42.5, shown as "42.50".
            double yuqishouyi = edjine * (totalrate / 100) * Double.valueOf(period) / 12;
            DecimalFormat df = new DecimalFormat("#0.00");
            // FLOOR rounding never shows more than the exact value: 42.509 becomes 42.50, and the
            // shortfall is truncated the same way before it is stored.
            df.setRoundingMode(RoundingMode.FLOOR);
            needChongzhiAmount = Double.valueOf(df.format(needChongzhiAmount));
            plan_buy_des.setText(Html.fromHtml("预计到期后可获收益<font color='#ef3232'>"
                    + df.format(yuqishouyi) + "</font>元"));
        } catch (Exception e) {
            e.printStackTrace();
            plan_buy_des.setText(minamount + "元起投" + addedAmount + "元递增");
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are told apart by arg1, not what: 10011 is a JiaXi update, 10033 a DiYong
            // update, 1000 JiaXi "not used" and 1002 DiYong "not used".
            switch (msg.arg1) {
                case 10011:
                    // The field decides the branch; messages sent with obtainMessage carry no map,
                    // so they must only be sent after the id was set to "0".
                    if (rateUserInfoID.equals("0")) {
                        if(getTouziMoney().equals("0")){
                            plan_buy_jiaxi_tv.setText("请选择");
                        }else {
                            plan_buy_jiaxi_tv.setText("无可用");
                        }
                        plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                    } else {
                        // Re-applies the posted map to the fields, which already hold the same
                        // values when the sender set them first.
                        Map<String, String> rate = (Map<String, String>) msg.obj;
                        rateUserInfoID = rate.get("id");
                        amountmoney_jxq = rate.get("rate");
                        plan_buy_jiaxi_tv.setText("+" + amountmoney_jxq + "%");
                        plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_black));
                    }
                    // Recomputed in both branches so the description always matches the current
                    // selection.
                    reloaddata();
                    break;
                case 1000:
                    plan_buy_jiaxi_tv.setText("不使用");
                    plan_buy_jiaxi_tv.setTextColor(getResources().getColor(R.color.f_gray));
                    reloaddata();
                    break;
                case 1002:
                    plan_buy_diyong_tv.setText("不使用");
                    plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                    plan_buy_diyong_danwei.setVisibility(View.GONE);
                    reloaddata();
                    break;
                case 10033:
                    // Same field-first rule as the JiaXi case; the unit label is shown only while
                    // a DiYong amount is displayed.
                    if (prizeUserID.equals("0")) {
                        if(getTouziMoney().equals("0")){
                            plan_buy_diyong_tv.setText("请选择");
                        }else {
                            plan_buy_diyong_tv.setText("无可用");
                        }
                        plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_gray));
                        plan_buy_diyong_danwei.setVisibility(View.GONE);
                    } else {
                        Map<String, String> rate = (Map<String, String>) msg.obj;
                        prizeUserID = rate.get("id");
                        amountmoney = rate.get("amount");
                        plan_buy_diyong_tv.setText(amountmoney);
                        plan_buy_diyong_tv.setTextColor(getResources().getColor(R.color.f_black));
                        plan_buy_diyong_danwei.setVisibility(View.VISIBLE);
                    }
                    reloaddata();
                    break;
            }
        }
    };
}
