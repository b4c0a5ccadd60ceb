/*
 * Displays a card's unbind progress, with the back button as its only action. initData posts
 * secretId and the card ID in a single request and fills every field from the reply's data object.
 * The card fields match those of the apply page, with the addition of status text, apply time and
 * remark. The reply is branched on status and code: 1 fills the views, 0 with code 1001 hands off
 * to login, and anything else shows detail as a toast.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑进度。extra BANKID 为银行卡ID，卡信息和解绑状态来自 Users/BankCardDetail。
 */
public class UnBindBankApplyStateActivity extends BaseActivity {
    private Context mContext;
    /**
     * Kept so the login redirect can pass on the extras this page was opened with.
     */
    private Bundle b;
    private String bankId;
    private Myloading myloading;
    private HeadView unbind_state_head;
    private ImageView item_bankicon;
    private TextView item_bankname, item_bankmsg, unbind_state_tv, unbind_state_time, unbind_state_remark;

    @Override
    protected int getLayoutId() {
        return R.layout.f_unbind_state;
    }

    @Override
    protected void initValues() {
        mContext = this;
        b = getIntent().getExtras();
        // The launching intent must carry extras, since they are read here without a null check.
        bankId = getIntent().getExtras().getString("BANKID");
        myloading = new Myloading(mContext);
        unbind_state_head = (HeadView) findViewById(R.id.unbind_state_head);
        item_bankicon = (ImageView) findViewById(R.id.item_bankicon);
        item_bankname = (TextView) findViewById(R.id.item_bankname);
        item_bankmsg = (TextView) findViewById(R.id.item_bankmsg);
        unbind_state_tv = (TextView) findViewById(R.id.unbind_state_tv);
        unbind_state_time = (TextView) findViewById(R.id.unbind_state_time);
        unbind_state_remark = (TextView) findViewById(R.id.unbind_state_remark);
    }

    @Override
    protected void initListener() {
        unbind_state_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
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
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bankId", bankId);
        // Shown before the request and dismissed first in both callbacks, so it closes on network
        // errors, parse errors and every status.
        myloading.show();
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/BankCardDetail")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myloading.dismiss();
                // Network failures are only logged; no message is shown and the fields stay
                // unfilled.
                LogUtils.e("接口异常Users/BankCardDetail", e);
            }

            @Override
            public void onResponse(String response, int id) {
                myloading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    // code is read before the status check, so a reply without it throws
                    // JSONException even on success and nothing gets filled.
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Skips starting the Glide load once the page is finishing; the text
                        // fields below are still set.
                        if (!isFinishing()) {
                            Glide.with(mContext.getApplicationContext()).load(data.getString("logoimg")).into(item_bankicon);
                        }
                        item_bankname.setText(data.getString("bank_name"));
                        item_bankmsg.setText(data.getString("cardNo"));
                        unbind_state_tv.setText(data.getString("unbindStatusStr"));
                        unbind_state_time.setText(data.getString("applyTime"));
                        // Fields are filled in order, so a missing key throws at that field and
                        // leaves it and every later one unset.
                        unbind_state_remark.setText(data.getString("remark"));
                    } else if (status == 0 && code == 1001) {
                        // Passes this class's fully qualified name, the original extras and false,
                        // so the login flow receives what this page was opened with.
                        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyStateActivity", b, false);
                    } else {
                        showMyToast(detail);
                    }
                } catch (JSONException e) {
                    LogUtils.e("解析异常Users/BankCardDetail", e);
                }
            }
        });
    }
}
