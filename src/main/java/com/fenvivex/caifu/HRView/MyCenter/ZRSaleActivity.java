/*
 * Drives the transfer-sale form for one bid, whose id arrives as the BIDID extra. initData asks
 * ZRSalePresenter to fetch the sale terms, and loadData stores the returned amounts as strings and
 * sets the starting price bounds in cents. Each edit of the principal field is posted to handler,
 * which validates the principal and rescales minzhi and maxzhi to it. The total-price watcher and
 * the min/max checkboxes then read those shared bounds. The sale button runs a chain of account
 * checks and a confirmation dialog before asking the presenter to submit, and the entered values
 * are exposed through the view getters.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.ZRSalePresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IZRSaleView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.ZRSealInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.MoneyTextView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Sells part or all of a held bid. The user types a principal, then a total price that must fall
 * between a minimum and maximum scaled to that principal. Until loadData runs, the amount strings
 * are null and the principal handler cannot compute, so the principal field (disabled in the
 * layout) is enabled only there.
 */
public class ZRSaleActivity extends BaseActivity implements IZRSaleView, View.OnClickListener {

    private Context mContext;
    private Bundle bundle;
    private HeadView zr_maichu_top;
    private TextView cansale_money, zr_saledo_btn;
    private EditText zr_maichu_ed, zr_zongjia_ed;
    private TextView zr_sale_des;
    private CheckBox zr_min_cb, zr_max_cb, zr_sale_tongyi_cb;
    private MoneyTextView zr_min_tv, zr_max_tv;
    private TextView zr_tiaokuan_tv, zr_sale_jieshao, zr_maichu_tv;
    private Animation shake;
    private String bidId;
    private ZRSalePresenter zrSalePresenter;
    /**
     * These are server amounts kept as strings and parsed with Double on every use; they stay null
     * until loadData fills them.
     */
    private String minAddAmount, maxAddAmount, amountPresent, addedBidAmount, mqitouNumber;
    private String maxSaleAmount;
    /**
     * The last principal parsed by handler, where 0 means the field is empty. The checkboxes use 0
     * to detect that no principal has been entered.
     */
    private int number;

    /**
     * initValues sets FLOOR rounding on df, and df is used only to fill the price field from a
     * checkbox. df1 keeps DecimalFormat's default HALF_EVEN rounding and formats both the shown
     * bounds and the bounds the typed price is checked against.
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    DecimalFormat df1 = new DecimalFormat("#0.00");

    private Myloading myloading;

    private TextView zr_sale_zj_des;
    /**
     * Created on the thread that builds the activity, so the principal watcher's messages are
     * handled there after the current text callback returns. Only arg1 1001 is acted on, with obj
     * holding the principal text.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //本金修改
            if (msg.arg1 == 1001) {

                //本金下面的提示
                number = Integer.parseInt(msg.obj.toString());
                // Both bounds scale linearly with the share of the remaining amount being sold, in
                // cents. For example, principal 5000 of 10000 with full-amount bounds 9800 and
                // 10500 gives about 490000 and 525000. The minimum is rounded up with ceil; the
                // maximum is cut to whole cents by the int cast where it is displayed.
                maxzhi = number * (Double.valueOf(maxAddAmount) / Double.parseDouble(maxSaleAmount)) * 100;
                minzhi = Math.ceil(number * (Double.valueOf(minAddAmount) / Double.parseDouble(maxSaleAmount)) * 100);
                // An empty field arrives here as 0. The bounds and the note go back to the
                // full-amount values, and the total price field is disabled.
                if (number == 0) {
                    zr_max_tv.setMoneytext(maxAddAmount);
                    zr_min_tv.setMoneytext(minAddAmount);
                    zr_sale_des.setText(mqitouNumber + "元起转" + addedBidAmount + "元递增");
                    minzhi = Double.valueOf(minAddAmount) * 100;
                    maxzhi = Double.valueOf(maxAddAmount) * 100;
                    zr_zongjia_ed.setEnabled(false);
                } else {
                    zr_zongjia_ed.setEnabled(true);
                    // The checks run in this order: below the starting amount, above the remaining
                    // amount, then not a multiple of the step. The error branches keep the
                    // rescaled minzhi and maxzhi but leave the old bound labels on screen.
                    if (number < Double.valueOf(mqitouNumber)) {
                        zr_sale_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额小于起转金额</font>"));
                    } else if (number > Double.valueOf(maxSaleAmount)) {
                        zr_sale_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额超过剩余可转金额</font>"));
                    } else if (number % Double.parseDouble(addedBidAmount) != 0) {
                        zr_sale_des.setText(Html.fromHtml("<font color='#ef3232'>转让本金为" + addedBidAmount + "的整数倍" + "</font>"));
                    } else {
                        zr_max_tv.setMoneytext("" + df1.format((int) maxzhi / 100.0));
                        zr_min_tv.setMoneytext("" + df1.format(minzhi / 100.0));
                        // The present value is the same share of amountPresent. For example,
                        // amountPresent 10200, remaining 10000 and principal 5000 give 5100.00
                        // before SetMoneyType formats it.
                        zr_sale_des.setText(Html.fromHtml("转让金额现值<font color='#ef3232'>" + ToolUtils.SetMoneyType(String.format("%.2f", (Double.parseDouble(amountPresent) / Double.parseDouble(maxSaleAmount) * number))) + "</font>元"));
                    }

                }
            }
        }
    };
    private double minzhi, maxzhi;

    @Override
    protected int getLayoutId() {
        return R.layout.f_zr_maichu;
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
    protected void initValues() {
        MobclickAgent.onEvent(this, "3015");
        mContext = this;
        myloading = new Myloading(mContext);
        df.setRoundingMode(RoundingMode.FLOOR);
        zrSalePresenter = new ZRSalePresenter(mContext, this);
        bundle = getIntent().getExtras();
        // bidId goes with both the load and the sale request. bundle is kept for the login
        // redirects, which pass it on unchanged.
        bidId = getIntent().getExtras().getString("BIDID");
        zr_maichu_top = (HeadView) findViewById(R.id.zr_maichu_top);
        cansale_money = (TextView) findViewById(R.id.cansale_money);
        zr_maichu_ed = (EditText) findViewById(R.id.zr_maichu_ed);
        zr_sale_des = (TextView) findViewById(R.id.zr_sale_des);
        zr_zongjia_ed = (EditText) findViewById(R.id.zr_zongjia_ed);
        zr_min_cb = (CheckBox) findViewById(R.id.zr_min_cb);
        zr_min_tv = (MoneyTextView) findViewById(R.id.zr_min_tv);
        zr_max_cb = (CheckBox) findViewById(R.id.zr_max_cb);
        zr_max_tv = (MoneyTextView) findViewById(R.id.zr_max_tv);
        zr_sale_tongyi_cb = (CheckBox) findViewById(R.id.zr_sale_tongyi_cb);
        zr_tiaokuan_tv = (TextView) findViewById(R.id.zr_tiaokuan_tv);
        zr_sale_jieshao = (TextView) findViewById(R.id.zr_sale_jieshao);
        zr_saledo_btn = (TextView) findViewById(R.id.zr_saledo_btn);
        zr_maichu_tv = (TextView) findViewById(R.id.zr_maichu_tv);
        zr_sale_zj_des = (TextView) findViewById(R.id.zr_sale_zj_des);
        // Played on the principal label when a price checkbox is ticked before any principal has
        // been entered.
        shake = AnimationUtils.loadAnimation(this, R.anim.f_shake);//加载动画资源文件
    }

    @Override
    protected void initListener() {
        zr_maichu_top.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String url) {
                        ToolUtils.loadWeb(mContext, url);
                    }
                });
            }
        });


        zr_saledo_btn.setOnClickListener(this);
        // Every change, clearing included, is forwarded to handler as an arg1 1001 message. An
        // empty field sends 0, so the handler resets instead of parsing text. Text size 32 is used
        // for typed digits and 14 for the hint.
        zr_maichu_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    zr_maichu_ed.setTextSize(32);
                } else {
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                    zr_maichu_ed.setTextSize(14);
                }
                // Strips trailing zero decimals from the starting amount, so "100.0" and "100.00"
                // show as "100".
                zr_maichu_ed.setHint(mqitouNumber.replaceAll("\\.0+$", "") + "元起投");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Compares the typed price with the bounds as displayed, formatted by df1 to two decimals,
        // so a price equal to a shown bound passes. Text that does not parse as a number, such as
        // a lone ".", lands in the catch, which restores the neutral hint and note.
        zr_zongjia_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    zr_zongjia_ed.setHint("输入转让价或选择最低最高价");
                    zr_zongjia_ed.setTextSize(14);
                    zr_sale_zj_des.setText("转让总价需在最低价与最高价区间内");
                } else {
                    zr_zongjia_ed.setTextSize(32);
                    try {
                        if (Double.valueOf(s.toString()) < Double.valueOf(df1.format(minzhi / 100.0))) {
                            zr_sale_zj_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额低于最低价</font>"));
                        } else if (Double.valueOf(s.toString()) > Double.valueOf(df1.format((int) maxzhi / 100.0))) {
                            zr_sale_zj_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额高于最高价</font>"));
                        } else {
                            zr_sale_zj_des.setText("转让总价需在最低价与最高价区间内");
                        }
                    } catch (Exception e) {
                        zr_zongjia_ed.setHint("输入转让价或选择最低最高价");
                        zr_sale_zj_des.setText("转让总价需在最低价与最高价区间内");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Ticking this box with no principal shakes the label and unticks the box again. That
        // re-enters this listener with false and clears the price. Otherwise the other box is
        // unticked first, and its listener clears the price field; only then is the bound written.
        // Reversing those two steps would leave the field empty.
        zr_min_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (number == 0) {
                        zr_maichu_tv.startAnimation(shake);
                        zr_min_cb.setChecked(false);
                    } else {
                        zr_max_cb.setChecked(false);
                        // The replace drops a zero cents part, so 4900.00 is entered as 4900. The
                        // cursor is then moved to the end of the text.
                        zr_zongjia_ed.setText(("" + df.format(minzhi / 100.0)).replace(".00", ""));
                        zr_zongjia_ed.setSelection(zr_zongjia_ed.getText().length());
                    }
                } else {
                    // Unticking clears the price, which also runs the price watcher's empty
                    // branch.
                    zr_zongjia_ed.setText("");
                }
            }
        });
        // Works like the minimum box, but fills in the maximum, cut to whole cents and then
        // floored to two decimals by df.
        zr_max_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (number == 0) {
                        zr_maichu_tv.startAnimation(shake);
                        zr_max_cb.setChecked(false);

                    } else {
                        zr_min_cb.setChecked(false);
                        zr_zongjia_ed.setText(("" + df.format(((int) maxzhi / 100.0))).replace(".00", ""));
                        zr_zongjia_ed.setSelection(zr_zongjia_ed.getText().length());
                    }
                } else {
                    zr_zongjia_ed.setText("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Asks the presenter for the sale terms of bidId; loadData is the view callback that fills
        // the form from them.
        zrSalePresenter.loadData(ToolUtils.getFullApiUrl(mContext, "Transfer/SellProduct"), bidId);
    }

    /**
     * These getters form the IZRSaleView side that the presenter, given this activity as its view,
     * can read. They return the raw, unvalidated field text and the agreement box state.
     */
    @Override
    public String getZRBJ() {
        return zr_maichu_ed.getText().toString();
    }

    @Override
    public String getZRZJ() {
        return zr_zongjia_ed.getText().toString();
    }

    @Override
    public boolean isCheckXieYi() {
        return zr_sale_tongyi_cb.isChecked();
    }

    @Override
    public void loadData(ZRSealInfo zrSealInfo) {
        // addedBidAmount (the step the principal must be a multiple of) is taken from
        // AddedBidAmount and mqitouNumber from MinBidAmount. minzhi and maxzhi start at the
        // full-amount bounds in cents.
        maxSaleAmount = zrSealInfo.getMaxSaleAmount();
        cansale_money.setText(zrSealInfo.getMaxSaleAmount());
        zr_sale_jieshao.setText(zrSealInfo.getRemark());
        zr_maichu_ed.setHint(zrSealInfo.getMinBidAmount() + "元起投");
        addedBidAmount = zrSealInfo.getAddedBidAmount();
        mqitouNumber = zrSealInfo.getMinBidAmount();
        zr_sale_des.setText(zrSealInfo.getMinBidAmount() + "元起转" + zrSealInfo.getAddedBidAmount() + "元递增");
        zr_min_tv.setMoneytext(zrSealInfo.getMinAddAmount());
        minAddAmount = zrSealInfo.getMinAddAmount();
        minzhi = Double.valueOf(minAddAmount) * 100;
        zr_max_tv.setMoneytext(zrSealInfo.getMaxAddAmount());
        maxAddAmount = zrSealInfo.getMaxAddAmount();
        maxzhi = Double.valueOf(maxAddAmount) * 100;
        amountPresent = zrSealInfo.getAmountPresent();
        zr_sale_jieshao.setText(zrSealInfo.getRemark());
        zr_tiaokuan_tv.setText(zrSealInfo.getContractName());
        // The contract link is wired only once the terms have loaded, and it opens ContractURL
        // through ToolUtils.loadWeb.
        zr_tiaokuan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "3016");
                ToolUtils.loadWeb(mContext, zrSealInfo.getContractURL());
            }
        });
        zr_maichu_ed.setEnabled(true);
    }

    @Override
    public void showLoading() {
        // Skips showing the loading dialog once the activity is finishing.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.hide();

    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void gotoLogin() {
        // Passes this activity's class name, its original extras and false. The login redirect
        // from the sale button passes true instead.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.ZRSaleActivity", bundle, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zr_saledo_btn:
                // Submission chain: checkCunGuan, then CheckShouquan on success, then a
                // confirmation dialog on onOpen, whose right button posts SellProductDo. A
                // not-logged-in result from checkCunGuan goes to login. onClose instead shows the
                // authorization prompt, whose button fetches the v41_h5_wxauthurl dictionary entry
                // and opens its URL.
                if (ToolUtils.isCanExu(zr_saledo_btn)) {
                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onSuccessOpen() {
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    ShowChangeDialog("亲，就按这个价格转让吗？", "取消", "确定", new OnClickChangeDialogListener() {
                                        @Override
                                        public void leftclick() {
                                            //什么都不做
                                        }

                                        @Override
                                        public void rigclick() {
                                            MobclickAgent.onEvent(mContext, "3017");
                                            //防双击
                                            if (ToolUtils.isCanExu(zr_tiaokuan_tv)) {
                                                zrSalePresenter.saleDo(ToolUtils.getFullApiUrl(mContext, "Transfer/SellProductDo"), bidId);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onNoLogin() {

                                }

                                @Override
                                public void onClose() {
                                    ToolUtils.ShowOpenShouQuan(ZRSaleActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                                @Override
                                                public void onSuccess(String title, String url) {
                                                    ToolUtils.loadWeb(mContext, url);
                                                }

                                                @Override
                                                public void onFailure(String detail, Exception e) {

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onNoLogin() {
                            ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.ZRSaleActivity", bundle, true);
                        }

                        @Override
                        public void onFailure(String detail, Exception e) {

                        }
                    });


                }
                break;
        }
    }

}
