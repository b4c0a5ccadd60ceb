/*
 * Purchase screen that checks a typed whole-number amount against a minimum, a maximum and a step
 * taken from a SxmDetailInfo, and works out how much the available balance falls short of it. The
 * detail comes from the "DETAIL" extra, or, when the "TYPE" extra is 2, from the presenter's
 * loadSxmDetail, which answers through loadSxmData. loadData copies the limits from the detail and
 * asks the presenter for the balance, which comes back through loadUserAmount as text that
 * reloaddata later parses. The commit button goes through ToolUtils.checkCunGuan and
 * ToolUtils.CheckShouquan. It then either offers a top-up dialog or calls the presenter's buySxm,
 * which reads the amount back through getMoney.
 */
package com.fenvivex.caifu.HRView.TouZi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.TouZi.SxmBuyPresenter;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.ISxmBuyView;
import com.fenvivex.caifu.HRView.caifu.CaiFuChongZhiActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.SxmDetailInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 随心买购买
 */
public class SxmBuyActivity extends BaseActivity implements ISxmBuyView, View.OnClickListener {
    private Context mContext;
    private SxmBuyPresenter sxmBuyPresenter;
    /**
     * The defaults of 50 hold only until loadData replaces them with the detail's min and rec
     * amounts. Text typed before then is checked against these defaults.
     */
    private int minamount = 50, addedAmount = 50;
    /**
     * maxAmount stays 0 until loadData runs, and is also 0 when getNeedAmount is null. In that
     * case any entry at or above the minimum is reported as over the open quota. mtype only
     * selects the loading path in initData.
     */
    private int maxAmount, mtype;
    private Myloading myloading, buyloading;
    /**
     * Shortfall of the balance against the last valid entry, floored to two decimals, or 0 when
     * the balance is larger. Only reloaddata sets it, so invalid or cleared input leaves the
     * previous value in place.
     */
    private double needChongzhiAmount;
    /**
     * Original extras, handed to GoToLoginStyle together with this class name.
     */
    private Bundle mb;
    private SxmDetailInfo sxmDetailInfo;
    private HeadView sxm_buy_head;
    private TextView sxm_buy_useamount, sxm_buy_des, touzidetails_canuse, sxm_buy_chongzhi_btn, sxm_buy_commit_btn;
    private EditText sxm_buy_money_ed;
    private LinearLayout sxm_buy_des_ll;

    @Override
    protected int getLayoutId() {
        return R.layout.f_sxm_buy_view;
    }

    @Override
    protected void initValues() {
        mContext = this;
        sxmBuyPresenter = new SxmBuyPresenter(mContext, this);
        // The extras must be non-null. A missing "TYPE" reads as 0, which sends initData to
        // loadData, and that needs "DETAIL" to be present.
        mb = getIntent().getExtras();
        sxmDetailInfo = (SxmDetailInfo) getIntent().getExtras().getSerializable("DETAIL");
        mtype = getIntent().getExtras().getInt("TYPE");
        myloading = new Myloading(mContext);
        // buyloading is shown for loading type 1 and myloading for every other type.
        buyloading = new Myloading(mContext, "投资中");
        sxm_buy_head = (HeadView) findViewById(R.id.sxm_buy_head);
        sxm_buy_useamount = (TextView) findViewById(R.id.sxm_buy_useamount);
        sxm_buy_money_ed = (EditText) findViewById(R.id.sxm_buy_money_ed);
        sxm_buy_des = (TextView) findViewById(R.id.sxm_buy_des);
        sxm_buy_des_ll = (LinearLayout) findViewById(R.id.sxm_buy_des_ll);
        touzidetails_canuse = (TextView) findViewById(R.id.touzidetails_canuse);
        sxm_buy_chongzhi_btn = (TextView) findViewById(R.id.sxm_buy_chongzhi_btn);
        sxm_buy_commit_btn = (TextView) findViewById(R.id.sxm_buy_commit_btn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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
                // parseInt throws on text it cannot read, such as too many digits for an int. A
                // step of 0 makes the modulo throw. Both are caught and printed, so the message
                // and shortfall stay as they were.
                try {
                    if (charSequence.toString().equals("")) {
                        sxm_buy_des.setText("购买金额为" + addedAmount + "的整倍数");
                        // Size 14 while empty and 32 once there is input.
                        sxm_buy_money_ed.setTextSize(14);
                    } else {
                        sxm_buy_money_ed.setTextSize(32);
                        int number = Integer.parseInt(charSequence.toString());
                        // Checks run in this order: minimum, then maximum, then step. Example with
                        // min 100, max 5000, step 100: 50 fails the minimum, 6000 fails the
                        // maximum, 250 fails because 250 % 100 = 50, and 300 passes.
                        if (number < minamount) {
                            sxm_buy_des_ll.setVisibility(View.VISIBLE);
                            sxm_buy_des.setText(Html.fromHtml("<font color='#ef3232'>" + "输入金额小于起投金额" + "</font>"));
                        } else if (number > maxAmount) {
                            sxm_buy_des_ll.setVisibility(View.VISIBLE);
                            sxm_buy_des.setText(Html.fromHtml("<font color='#ef3232'>" + "输入金额超过开放额度" + "</font>"));
                        } else if (number % addedAmount != 0) {
                            sxm_buy_des_ll.setVisibility(View.VISIBLE);
                            sxm_buy_des.setText(Html.fromHtml("<font color='#ef3232'>" + "投资金额为" + addedAmount + "的整数倍" + "</font>"));
                        } else {
                            // Only an amount that passes all three checks hides the warning row
                            // and recomputes the shortfall.
                            sxm_buy_des_ll.setVisibility(View.GONE);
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

    /**
     * Compares the entered amount with the balance parsed back from touzidetails_canuse. If that
     * text is empty or holds a thousands separator, Double.valueOf throws, the exception is
     * caught, and the shortfall keeps its old value.
     */
    private void reloaddata() {
        try {
            int edjine = Integer.parseInt(getMoney());
            double myyue = Double.valueOf(touzidetails_canuse.getText().toString().trim());
            // Example: entering 300 against a balance of 120.5 gives 179.5. A balance of exactly
            // 300 takes the else branch and gives 0.
            if (myyue > edjine) {
                needChongzhiAmount = 0;
            } else {
                needChongzhiAmount = edjine - myyue;
            }
            // FLOOR keeps two decimals without rounding up, so 179.456 becomes 179.45. The result
            // is parsed back into a double.
            DecimalFormat df = new DecimalFormat("#0.00");
            df.setRoundingMode(RoundingMode.FLOOR);
            needChongzhiAmount = Double.valueOf(df.format(needChongzhiAmount));
            sxm_buy_des.setText("购买金额为" + addedAmount + "的整倍数");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        ToolUtils.WirterLog(mContext, "FreeBuyInvestPage", "");
        // Type 2 fetches a fresh detail through the presenter, which then calls loadSxmData. Any
        // other type uses the detail from the extras.
        if (mtype == 2) {
            sxmBuyPresenter.loadSxmDetail();
        } else {
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1003 combined with result 10034 reloads the balance and limits.
        if (requestCode == 1003 && resultCode == 10034) {
            loadData();
        }
    }

    /**
     * Nothing here catches exceptions, so a null or non-integer min or rec amount throws. Text
     * already in the field is not re-checked against the new limits.
     */
    private void loadData() {
        sxmBuyPresenter.loadUserAmount();
        if (sxmDetailInfo.getNeedAmount() != null) {
            maxAmount = Integer.parseInt(sxmDetailInfo.getNeedAmount());
        } else {
            maxAmount = 0;
        }
        minamount = Integer.parseInt(sxmDetailInfo.getMinAmount());
        addedAmount = Integer.parseInt(sxmDetailInfo.getRecAmount());
        // Concatenating with "" turns a null need amount into the text "null" before formatting.
        sxm_buy_useamount.setText(ToolUtils.SetMoneyType(sxmDetailInfo.getNeedAmount() + ""));
        sxm_buy_money_ed.setHint(sxmDetailInfo.getMinAmount() + "元起投");
        sxm_buy_des.setText("购买金额为" + sxmDetailInfo.getRecAmount() + "的整倍数");
        sxm_buy_commit_btn.setText(sxmDetailInfo.getStatusName());
        // Only status 1 enables the commit button with its colored background and bottom padding.
        // Any other status disables it and shows it gray, labeled with getStatusName.
        if (sxmDetailInfo.getStatus() == 1) {
            sxm_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_btn);
            sxm_buy_commit_btn.setEnabled(true);
            sxm_buy_commit_btn.setPadding(0, 0, 0, ToolUtils.dipToPx(mContext, 3));
        } else {
            sxm_buy_commit_btn.setBackgroundResource(R.mipmap.f_big_gray_btn);
            sxm_buy_commit_btn.setEnabled(false);
            sxm_buy_commit_btn.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public String getMoney() {
        // Raw, unchecked field text. The presenter reads the amount through this method.
        return sxm_buy_money_ed.getText().toString();
    }

    @Override
    public void loadUserAmount(String amount) {
        // The formatted text set here is what reloaddata parses back as the balance.
        touzidetails_canuse.setText(ToolUtils.setNum2Double(amount + ""));
    }

    @Override
    public void loadSxmData(SxmDetailInfo sxmDetailInfo) {
        this.sxmDetailInfo = sxmDetailInfo;
        loadData();
    }

    @Override
    public void showLoading(int type) {
        // The dialog is not shown while the activity is finishing. hideLoading has no such guard.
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
    public void goToSuc(String sucUrl, String bid) {
        // Opens the result URL with a fixed title and the bid.
        ToolUtils.loadWebByType(mContext, sucUrl, "随心买购买", bid);
    }

    @Override
    public void gotoLogin() {
        // Passes false as the last argument, whereas both click paths pass true.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity", mb, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sxm_buy_chongzhi_btn:
                //去充值
                ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                    @Override
                    public void onSuccessOpen() {
                        // Sends the current shortfall as a string, for example "179.5", together
                        // with this class name under FORMNAME. It is "0.0" if no valid amount has
                        // been entered yet.
                        Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                        Bundle b_chongzhi = new Bundle();
                        b_chongzhi.putString("NEEDCHONGZHI", needChongzhiAmount + "");
                        b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity");
                        intent_chognzhi.putExtras(b_chongzhi);
                        startActivity(intent_chognzhi);
                    }

                    @Override
                    public void onNoLogin() {
                        ToolUtils.GoToLoginStyle(SxmBuyActivity.this, "com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity", mb, true);
                    }

                    // Check failures are ignored, so the button then does nothing.
                    @Override
                    public void onFailure(String detail, Exception e) {

                    }
                });
                break;
            case R.id.sxm_buy_commit_btn:
                MobclickAgent.onEvent(mContext, "2022");
                // ToolUtils.isCanExu on the button decides whether this click goes on.
                if (ToolUtils.isCanExu(sxm_buy_commit_btn)) {
                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onSuccessOpen() {
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    // Relies on the shortfall from the last valid entry. The field
                                    // is not re-checked here before buySxm.
                                    if (needChongzhiAmount > 0) {
                                        // The cancel button only closes the dialog. Confirm opens
                                        // the same top-up screen as the top-up button.
                                        ShowChangeDialog("可用余额不足，还需要充值" + ToolUtils.setNum2Double(needChongzhiAmount + "") + "元 马上充值？", "取消", "确定", new OnClickChangeDialogListener() {
                                            @Override
                                            public void leftclick() {

                                            }

                                            @Override
                                            public void rigclick() {
                                                Intent intent_chognzhi = new Intent(mContext, CaiFuChongZhiActivity.class);
                                                Bundle b_chongzhi = new Bundle();
                                                b_chongzhi.putString("NEEDCHONGZHI", needChongzhiAmount + "");
                                                b_chongzhi.putString("FORMNAME", "com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity");
                                                intent_chognzhi.putExtras(b_chongzhi);
                                                startActivity(intent_chognzhi);
                                            }
                                        });
                                    } else {
                                        sxmBuyPresenter.buySxm();
                                    }
                                }

                                @Override
                                public void onClose() {
                                    ToolUtils.ShowOpenShouQuan(SxmBuyActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            // When the authorization check reports closed and the
                                            // prompt is tapped, this looks up the dictionary value
                                            // for code "v41_h5_wxauthurl" and opens it as a web
                                            // page. Lookup failures are ignored.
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
                        public void onNoLogin() {
                            ToolUtils.GoToLoginStyle(SxmBuyActivity.this, "com.fenvivex.caifu.HRView.TouZi.SxmBuyActivity", mb, true);
                        }

                        @Override
                        public void onFailure(String detail, Exception e) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
