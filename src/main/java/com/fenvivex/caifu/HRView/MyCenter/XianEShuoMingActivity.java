/*
 * Shows the payment limits of one bank card, passed in as a serialized BankInfo under the BANKINFO
 * extra. initValues reads the extra and binds the views and the customer-service line.
 * initListener wires the back button and the call link. initData fills the logo, bank name,
 * per-transaction and daily limits and the remark from that same BankInfo. Page time is reported
 * to Umeng analytics in onResume and onPause.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.BankInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

public class XianEShuoMingActivity extends BaseActivity {
    private Context mContext;
    private HeadView xiane_shuoming_head;
    private ImageView item_bankicon;
    private TextView item_bankname, item_bankmsg, xiane_shuoming_des;
    private BankInfo bankInfo;
    private TextView call_kefu;


    @Override
    protected int getLayoutId() {
        return R.layout.f_xiane_details;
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
        mContext = this;
        // getExtras() must be non-null and must hold a BankInfo under BANKINFO. initData
        // dereferences bankInfo with no null check, so a missing extra fails there.
        bankInfo = (BankInfo) getIntent().getExtras().getSerializable("BANKINFO");
        xiane_shuoming_head = (HeadView) findViewById(R.id.xiane_shuoming_head);
        item_bankicon = (ImageView) findViewById(R.id.item_bankicon);
        item_bankname = (TextView) findViewById(R.id.item_bankname);
        item_bankmsg = (TextView) findViewById(R.id.item_bankmsg);
        xiane_shuoming_des = (TextView) findViewById(R.id.xiane_shuoming_des);
        call_kefu = (TextView) findViewById(R.id.call_kefu);
        // Falls back to an empty string when no number is stored, so the label then shows the
        // prompt with no number after it.
        String Tel = ToolUtils.ReadConfigStringData(mContext, Constants.KEFU_PHONE, "");
        call_kefu.setText("如需帮助请联系客服，" + Tel);
    }

    @Override
    protected void initListener() {
        //返回上一页
        xiane_shuoming_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                XianEShuoMingActivity.this.finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
        //拨打客服电话
        call_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.CallKefu(mContext, "");
            }
        });
    }

    @Override
    protected void initData() {
        // The isFinishing check guards only the logo load; the text fields below are set either
        // way. Loading through the application context keeps the request off this activity's
        // lifecycle, and the SimpleTarget callback sets the drawable on the ImageView itself.
        if (!isFinishing())
            Glide.with(mContext.getApplicationContext()).load(bankInfo.getLogoimg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    item_bankicon.setImageDrawable(resource);
                }
            });
        item_bankname.setText(bankInfo.getBank_name());
        // Both limits go through numToWan, and every 元 character is removed from each result
        // before they are joined into one line.
        String maxtimes = ToolUtils.numToWan(bankInfo.getMaxTimesMoney()).replace("元", "");
        String maxday = ToolUtils.numToWan(bankInfo.getMaxDayMoney()).replace("元", "");
        item_bankmsg.setText("单笔限额" + maxtimes + ",单日限额" + maxday);
        xiane_shuoming_des.setText(bankInfo.getMoneyRemark());
    }
}
