/*
 * Runs the screen where a user sets how much principal of one bid to transfer and at what total
 * price. initValues binds views, initListener wires the watchers, and initData asks
 * ZRSalePresenter for the bid's limits, which come back through loadData and fill the string
 * fields. Each edit to the principal field is posted to the handler, which works out a price range
 * in proportion to that principal, stores it in minzhi and maxzhi in hundredths, and checks the
 * principal against the start amount, the transferable total and the step. The price field and the
 * min/max checkboxes read that shared range and the shared number. The sell button runs account
 * and authorization checks before asking for a confirmation and calling saleDo.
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
 * 债权转让出让
 *
 */
public class CaifuZRSaleActivity extends BaseActivity implements IZRSaleView, View.OnClickListener {
    private HeadView zr_maichu_top;
    private EditText zr_maichu_ed, zr_zongjia_ed;
    private TextView zr_maichu_tv;
    private TextView zr_sale_des;
    private TextView zr_sale_zj_des;
    private TextView cansale_money; // 可转让金额
    private CheckBox zr_sale_tongyi_cb;
    private CheckBox zr_min_cb, zr_max_cb;
    private MoneyTextView zr_min_tv, zr_max_tv;
    private TextView zr_tiaokuan_tv;
    private TextView zr_saledo_btn;
    private TextView zr_sale_jieshao;
    private Context mContext;
    private Myloading myloading;
    /**
     * Highest total price in hundredths of a currency unit: the full MaxAddAmount times 100 when
     * no principal is entered, otherwise scaled to the entered principal.
     */
    private double maxzhi;
    /**
     * Lowest total price in hundredths, set the same way as maxzhi but rounded up with Math.ceil
     * when scaled.
     */
    private double minzhi;
    private ZRSalePresenter zrSalePresenter;
    private String bidId;
    private Bundle bundle;
    /**
     * Transferable principal from the server, kept as text; the handler divides by it to scale
     * both prices and the present value, and compares the entered principal against it.
     */
    private String maxSaleAmount;
    /**
     * df rounds down (set in initValues) and is used for the prices the checkboxes put into the
     * field; df1 keeps the default rounding and formats the range labels and the bounds the price
     * watcher compares against.
     */
    DecimalFormat df;
    DecimalFormat df1;
    private Animation shake;
    /**
     * Present value of the whole transferable principal; the handler shows the share that matches
     * the entered principal.
     */
    private String amountPresent;
    private String maxAddAmount;
    private String minAddAmount;
    private String mqitouNumber;
    private String addedBidAmount;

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
        df = new DecimalFormat("#0.00");
        df1 = new DecimalFormat("#0.00");

        // With FLOOR, a price the min or max checkbox fills in is never rounded up past the bound
        // it came from.
        df.setRoundingMode(RoundingMode.FLOOR);
        zrSalePresenter = new ZRSalePresenter(mContext, this);
        // The extras bundle is kept so gotoLogin and the not-logged-in callback can pass it to the
        // login flow; the bid id comes from the "BIDID" extra.
        bundle = getIntent().getExtras();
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

        shake = AnimationUtils.loadAnimation(this, R.anim.f_shake);

    }

    @Override
    protected void initListener() {
        // Back closes the screen. The header's other button fetches a customer service URL and
        // opens it in a web view.
        zr_maichu_top.setTopviewClickListener(new HeadView.TopviewClickListener() {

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

        zr_saledo_btn.setOnClickListener(this);

        // The principal watcher does no parsing itself: it posts the text, or 0 when the field is
        // empty, to the handler, which runs later on the main thread's queue.
        zr_maichu_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    msg.obj = s;
                    handler.sendMessage(msg);
                    // Entered text is shown large and the empty hint small; the price field
                    // watcher switches sizes the same way.
                    zr_maichu_ed.setTextSize(32);

                } else {
                    Message msg = new Message();
                    msg.arg1 = 1001;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                    // This reads mqitouNumber, and the handler reads the amount strings, so the
                    // principal text must not change before loadData has set them.
                    zr_maichu_ed.setTextSize(14);
                }

                // The hint drops trailing zero decimals from the start amount, so "100.0" and
                // "100.00" show as "100".
                zr_maichu_ed.setHint(mqitouNumber.replaceAll("\\.0+$", "") + "元起投");


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks the typed total price against the range the handler last computed and sets the
        // red-or-normal message under it.
        zr_zongjia_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    zr_zongjia_ed.setHint("输入转让价或选择最低最高价");
                    zr_zongjia_ed.setTextSize(14);
                    zr_sale_zj_des.setText("转让总价需在最低价与最高价区间内");
                } else {
                    zr_zongjia_ed.setTextSize(32);
                    try {
                        // Both bounds pass through df1, so they match the labels to the cent. For
                        // example, minzhi 19000 gives 190.00, so typing 189.5 shows the
                        // below-minimum message.
                        if (Double.valueOf(s.toString()) < Double.valueOf(df1.format(minzhi / 100))) {
                            zr_sale_zj_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额低于最低价</font>"));
                        } else if (Double.valueOf(s.toString()) > Double.valueOf(df1.format(((int) maxzhi) / 100.0))) {
                            zr_sale_zj_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额高于最高价</font>"));
                        } else {
                            zr_sale_zj_des.setText("转让总价需在最低价与最高价区间内");
                        }
                    } catch (Exception e) {
                        // Reached when the text does not parse as a double, for example a lone
                        // "."; the message goes back to the neutral range text.
                        zr_zongjia_ed.setHint("输入转让价或选择最低最高价");
                        zr_sale_zj_des.setText("转让总价需在最低价与最高价区间内");
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Min and max work like two radio buttons that fill the price field. With no principal
        // entered (number 0), checking either one shakes the principal label and undoes the check.
        zr_min_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (number == 0) {
                        zr_maichu_tv.startAnimation(shake);
                        zr_min_cb.setChecked(false);
                    } else {
                        // The max box is unchecked first because its listener clears the price
                        // field; doing this after setText would wipe the minimum just filled in.
                        zr_max_cb.setChecked(false);
                        // replace(".00", "") drops a zero fraction from the floored price, so
                        // 19000 hundredths goes into the field as "190" and 19050 as "190.50".
                        zr_zongjia_ed.setText(("" + df.format(minzhi / 100)).replace(".00", ""));
                        zr_zongjia_ed.setSelection(zr_zongjia_ed.getText().length());
                    }

                } else {
                    // Unchecking clears the price, and the price watcher then puts back the hint
                    // and the neutral message.
                    zr_zongjia_ed.setText("");
                }
            }
        });
        zr_max_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (number == 0) {
                        zr_maichu_tv.startAnimation(shake);
                        zr_max_cb.setChecked(false);

                    } else {
                        // Unchecking min first for the same reason as in the min listener: its
                        // clear-on-uncheck has to happen before the maximum is written.
                        zr_min_cb.setChecked(false);
                        zr_zongjia_ed.setText(("" + df.format(((int) maxzhi) / 100.0)).replace(".00", ""));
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
        // Calls the presenter with the full URL built for the sell-product endpoint; the
        // presenter's result arrives in loadData.
        zrSalePresenter.loadData(ToolUtils.getFullApiUrl(mContext, "TmallTransfer/SellProduct"), bidId);

    }

    /**
     * Principal last parsed by the handler, with 0 meaning empty; the checkbox listeners read it
     * to decide whether a price can be chosen.
     */
    private int number;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1001) {
                // Integer.parseInt needs the principal text to be a whole number; the empty case
                // arrives as the Integer 0.
                number = Integer.parseInt(msg.obj.toString());
                // Scales the prices by principal / transferable amount. For example, with
                // MaxSaleAmount 1000, MaxAddAmount 1050, MinAddAmount 950 and number 200: maxzhi ≈
                // 21000 and minzhi = ceil(19000) = 19000.
                maxzhi = number * (Double.valueOf(maxAddAmount) / Double.parseDouble(maxSaleAmount)) * 100;
                minzhi = Math.ceil(number * (Double.valueOf(minAddAmount) / Double.parseDouble(maxSaleAmount)) * 100);
                // With no principal, both prices are reset to the full amounts times 100,
                // replacing the zeros just computed, and the labels and the start/step text go
                // back to the server values.
                if (number == 0) {
                    zr_max_tv.setMoneytext(maxAddAmount);
                    zr_min_tv.setMoneytext(minAddAmount);
                    zr_sale_des.setText(mqitouNumber + "元起转" + addedBidAmount + "元递增");
                    minzhi = Double.valueOf(minAddAmount) * 100;
                    maxzhi = Double.valueOf(maxAddAmount) * 100;

                    // The total price cannot be typed until there is a principal.
                    zr_zongjia_ed.setEnabled(false);
                } else {
                    // The checks below only change the message; the range computed above is kept
                    // even when the principal fails them.
                    zr_zongjia_ed.setEnabled(true);
                    //输入金额小于起转金额
                    if (number < Double.valueOf(mqitouNumber)) {
                        zr_sale_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额小于起转金额</font>"));
                    } else if (number > Double.valueOf(maxSaleAmount)) {
                        //输入金额超过剩余可转金额
                        zr_sale_des.setText(Html.fromHtml("<font color='#ef3232'>输入金额超过剩余可转金额</font>"));
                    } else if (number % Double.parseDouble(addedBidAmount) != 0) {
                        // The step check uses floating-point remainder, e.g. step 100 and
                        // principal 250 leaves 50, so the message asks for a multiple of the step.
                        zr_sale_des.setText(Html.fromHtml("<font color='#ef3232'>转让本金为" + addedBidAmount + "的整数倍</font>"));
                    } else {
                        // Only a principal that passes every check updates the range labels; (int)
                        // cuts maxzhi down to whole hundredths, and minzhi was already rounded up.
                        zr_max_tv.setMoneytext("" + df1.format((int) maxzhi / 100.0));
                        zr_min_tv.setMoneytext("" + df1.format(minzhi / 100));
                        // Present value shown = amountPresent / maxSaleAmount × number, to two
                        // decimals; e.g. 1020 present on 1000 transferable with 200 entered shows
                        // 204.00.
                        zr_sale_des.setText(Html.fromHtml("转让金额现值<font color='#ef3232'>" + ToolUtils.SetMoneyType(String.format("%.2f", Double.parseDouble(amountPresent) / Double.parseDouble(maxSaleAmount) * number)) + "</font>元"));

                    }
                }

            }

        }
    };

    @Override
    public String getZRBJ() {
        // Returns the raw principal text without parsing or checking it; getZRZJ does the same for
        // the total price field.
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
    public void loadData(final ZRSealInfo zrSealInfo) {

        // Every amount arrives as text and is stored as text; the handler parses it again with
        // each principal change.
        maxSaleAmount = zrSealInfo.getMaxSaleAmount();
        cansale_money.setText(zrSealInfo.getMaxSaleAmount());
        zr_sale_jieshao.setText(zrSealInfo.getRemark());
        zr_maichu_ed.setHint(zrSealInfo.getMinBidAmount() + "元起投");
        // The multiple check in the handler divides by addedBidAmount (the server's
        // AddedBidAmount), and the hint and the start-amount check both read mqitouNumber (its
        // MinBidAmount). The principal field, disabled in the layout, is enabled once these are
        // set.
        addedBidAmount = zrSealInfo.getAddedBidAmount();
        mqitouNumber = zrSealInfo.getMinBidAmount();
        zr_sale_des.setText(zrSealInfo.getMinBidAmount() + "元起转" + zrSealInfo.getAddedBidAmount() + "元递增");
        zr_min_tv.setMoneytext(zrSealInfo.getMinAddAmount());
        minAddAmount = zrSealInfo.getMinAddAmount();

        // Sets the starting range to the full-transfer prices in hundredths, the same values the
        // handler restores when the principal is cleared.
        minzhi = Double.valueOf(minAddAmount) * 100;
        zr_max_tv.setMoneytext(zrSealInfo.getMaxAddAmount());
        maxAddAmount = zrSealInfo.getMaxAddAmount();
        maxzhi = Double.valueOf(maxAddAmount) * 100;
        amountPresent = zrSealInfo.getAmountPresent();
        zr_sale_jieshao.setText(zrSealInfo.getRemark());
        zr_tiaokuan_tv.setText(zrSealInfo.getContractName());
        // Opens the contract URL from this ZRSealInfo in a web view and records an analytics
        // event.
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
        // Skips the loading dialog once the activity is finishing, so it is not shown on a closing
        // window.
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
        // Sends the user to login with this activity's class name and its original extras, so the
        // flow can come back to the same bid.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.CaifuZRSaleActivity", bundle, false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zr_saledo_btn:
                // Call order on success: check the custody account, then check authorization, then
                // confirm, then call saleDo.
                if (ToolUtils.isCanExu(zr_saledo_btn)) {


                    ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                        @Override
                        public void onFailure(String msg, Exception e) {

                        }

                        @Override
                        public void onSuccessOpen() {
                            //验证授权
                            ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                                @Override
                                public void onOpen() {
                                    // The presenter call happens only on the right-hand confirm
                                    // button, and only if ToolUtils.isCanExu also passes for the
                                    // contract text view.
                                    ShowChangeDialog("亲，就按这个价格转让吗？",
                                            "取消",
                                            "确定",
                                            new OnClickChangeDialogListener() {
                                                @Override
                                                public void leftclick() {
                                                }

                                                @Override
                                                public void rigclick() {
                                                    MobclickAgent.onEvent(mContext, "3017");
                                                    if (ToolUtils.isCanExu(zr_tiaokuan_tv)) {
                                                        // This URL joins getApiUrl with the path, while
                                                        // initData builds its URL with getFullApiUrl.
                                                        zrSalePresenter.saleDo(ToolUtils.getApiUrl(mContext) + "TmallTransfer/SellProductDo", bidId);
                                                    }
                                                }
                                            });

                                }

                                @Override
                                public void onClose() {
                                    // When authorization is off, a prompt is shown whose button
                                    // looks up the "v41_h5_wxauthurl" dictionary entry and opens
                                    // its value in a web view; a failed lookup does nothing.
                                    ToolUtils.ShowOpenShouQuan(CaifuZRSaleActivity.this, new ToolUtils.OnShouQuanClickListener() {
                                        @Override
                                        public void onClick() {
                                            //跳转开启授权
                                            ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                                @Override
                                                public void onSuccess(String key, String value) {
                                                    ToolUtils.loadWeb(mContext, value);
                                                }

                                                @Override
                                                public void onFailure(String detail, Exception e) {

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
                            // Same redirect as gotoLogin, but with the last flag true instead of
                            // false.
                            ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.CaifuZRSaleActivity", bundle, true);

                        }
                    });
                }
                break;
            default:
                break;
        }

    }

}
