/*
 * Withdraws money to the user's bound bank card, sharing the work with CaiFuTiXianPresenter, which
 * receives this activity as its ITiXianView. initData asks the presenter to load the card, and the
 * presenter calls back loadBankInfo. The next button then calls tiXian with the card ID; the
 * amount is not passed along but is exposed through getMoney. The presenter reports back through
 * showLoading, hideLoading, showMsg, sucGoTo and gotoLogin. The launching intent must carry
 * extras, since initValues reads TIXIANMONEY from them without a null check.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.HRPresenter.caifu.CaiFuTiXianPresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ITiXianView;
import com.fenvivex.caifu.HRView.caifu.TixianSuccessActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.BankInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现。extra TIXIANMONEY 为预填金额（可为空串）。
 */
public class TiXianActivity extends BaseActivity implements ITiXianView {
    private Context mContext;
    /**
     * Kept so that gotoLogin can hand the same extras to the login flow.
     */
    private Bundle b;
    private Myloading myloading;
    private HeadView tixian_headview;
    private ImageView item_bankicon;
    private TextView item_bankname, item_bankmsg;
    private EditText tixian_money_ed;
    private TextView tixian_next_btn;
    private CaiFuTiXianPresenter tiXianPresenter;
    private String tixianMoney;
    /**
     * Null until loadBankInfo has run, which is why the next button checks it.
     */
    private String bankId;

    @Override
    protected int getLayoutId() {
        return R.layout.f_tixian;
    }

    @Override
    protected void initValues() {
        mContext = this;
        b = getIntent().getExtras();
        tixianMoney = getIntent().getExtras().getString("TIXIANMONEY");
        myloading = new Myloading(mContext);
        tiXianPresenter = new CaiFuTiXianPresenter(mContext, this);
        tixian_headview = (HeadView) findViewById(R.id.tixian_headview);
        item_bankicon = (ImageView) findViewById(R.id.item_bankicon);
        item_bankname = (TextView) findViewById(R.id.item_bankname);
        item_bankmsg = (TextView) findViewById(R.id.item_bankmsg);
        tixian_money_ed = (EditText) findViewById(R.id.tixian_money_ed);
        tixian_next_btn = (TextView) findViewById(R.id.tixian_next_btn);
    }

    @Override
    protected void initListener() {
        tixian_headview.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                Intent intent = new Intent(mContext, CZTXJiLuActivity.class);
                Bundle b = new Bundle();
                b.putInt("pagetype", 2);//1 充值，2 提现
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        tixian_next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolUtils.isCanExu(tixian_next_btn)) {
                    // 银行卡未加载时不提交
                    if (bankId != null) {
                        tiXianPresenter.tiXian(bankId);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is reported to the Umeng analytics agent so it can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        tiXianPresenter.loadBankInfo();
        // Both null and "" mean there is nothing to prefill.
        if (tixianMoney != null && !tixianMoney.equals("")) {
            tixian_money_ed.setText(tixianMoney);
            // Puts the cursor after the prefilled text, e.g. "500" leaves it at position 3, so
            // typing continues at the end.
            tixian_money_ed.setSelection(tixianMoney.length());
        }
    }

    @Override
    public String getMoney() {
        return tixian_money_ed.getText().toString();
    }

    @Override
    public void loadBankInfo(BankInfo bankInfo) {
        if (!this.isFinishing()) {
            // Loads into a SimpleTarget and sets the drawable by hand rather than passing the
            // ImageView. The load is skipped while finishing, but the text fields below are still
            // set.
            Glide.with(mContext.getApplicationContext()).load(bankInfo.getLogoimg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    item_bankicon.setImageDrawable(drawable);
                }
            });
        }
        item_bankname.setText(bankInfo.getBank_name());
        item_bankmsg.setText(bankInfo.getCardNo());
        // Appending "" turns the ID into the string form that tiXian takes.
        bankId = bankInfo.getID() + "";
    }

    /**
     * 提现成功：打开成功页并关闭本页
     */
    @Override
    public void sucGoTo() {
        startActivity(new Intent(mContext, TixianSuccessActivity.class));
        finish();
    }

    @Override
    public void showLoading() {
        // Showing a dialog over a finishing activity can throw, so it is skipped then; dismissing
        // has no such guard.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void gotoLogin() {
        // Passes this class's fully qualified name and the extras this screen was opened with,
        // along with false.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.TiXianActivity", b, false);
    }
}
