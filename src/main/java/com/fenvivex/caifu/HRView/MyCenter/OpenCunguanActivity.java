/*
 * Collects a name, ID number and bank card number and posts them to Users/BindBankCard. On success
 * it hands the returned form to ToolUtils.goToXWCG and closes. initValues prefills the three
 * fields from extras when they are present, and the submit button runs openDo, which checks the
 * fields in order before posting. A not-logged-in reply sends the user to login naming this screen
 * with no extras, so the fields start empty on return.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 开通存管账户：填写姓名、身份证号、银行卡号后提交（Users/BindBankCard），
 * 返回的存管表单交给 ToolUtils.goToXWCG，在存管页面完成开户。
 * 可选 extra：REALNAME、IDCARD、BANKNO 用于预填（ToolUtils.startOpenCunguan 传入）。
 */
public class OpenCunguanActivity extends BaseActivity {
    private Context mContext;
    private Myloading myloading;
    private HeadView opencg_head;
    private EditText opencg_name, opencg_idcard, opencg_bankno;
    private TextView opencg_canuse_bank, opencg_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.f_open_cunguan;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        opencg_head = (HeadView) findViewById(R.id.opencg_head);
        opencg_name = (EditText) findViewById(R.id.opencg_name);
        opencg_idcard = (EditText) findViewById(R.id.opencg_idcard);
        opencg_bankno = (EditText) findViewById(R.id.opencg_bankno);
        opencg_canuse_bank = (TextView) findViewById(R.id.opencg_canuse_bank);
        opencg_btn = (TextView) findViewById(R.id.opencg_btn);
        // JS 入口和登录后返回都不带 extra，此时不预填
        if (getIntent().getStringExtra("REALNAME") != null) {
            opencg_name.setText(getIntent().getStringExtra("REALNAME"));
        }
        if (getIntent().getStringExtra("IDCARD") != null) {
            opencg_idcard.setText(getIntent().getStringExtra("IDCARD"));
        }
        if (getIntent().getStringExtra("BANKNO") != null) {
            opencg_bankno.setText(getIntent().getStringExtra("BANKNO"));
        }
    }

    @Override
    protected void initListener() {
        opencg_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
        // Lets the user check which banks are supported before typing a card number.
        opencg_canuse_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CanUseBankListActivity.class));
            }
        });
        opencg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolUtils.isCanExu(opencg_btn)) {
                    openDo();
                }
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

    }

    private void openDo() {
        // Name and ID are trimmed at the ends only, while every space is removed from the card
        // number, so "6222 0000 1111" is sent as "622200001111".
        String realName = opencg_name.getText().toString().trim();
        String idCard = opencg_idcard.getText().toString().trim();
        String bankNo = opencg_bankno.getText().toString().replace(" ", "");
        // Checks run in this order and stop at the first empty field, so each tap shows at most
        // one toast.
        if (realName.equals("")) {
            showMyToast("请输入真实姓名！");
            return;
        }
        if (idCard.equals("")) {
            showMyToast("请输入身份证号！");
            return;
        }
        if (bankNo.equals("")) {
            showMyToast("请输入银行卡号！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // secretId comes from ToolUtils and is sent with the three typed values.
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("realName", realName);
        params.put("idCard", idCard);
        params.put("bankNo", bankNo);
        myloading.show();
        // The loader shown just before is dismissed first in both callbacks.
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/BindBankCard")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myloading.dismiss();
                LogUtils.e("接口异常Users/BindBankCard", e);
                // Network or HTTP errors get a fixed toast; the exception itself goes only to the
                // log.
                showMyToast("服务器异常");
            }

            @Override
            public void onResponse(String response, int id) {
                myloading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw if status, detail or code is missing, and that
                    // lands in the catch below.
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        // Success hands data.formstr to the custody page and finishes this screen,
                        // so going back from there does not return to this form.
                        ToolUtils.goToXWCG(mContext, jsonObject.getJSONObject("data").getString("formstr"));
                        finish();
                    } else if (status == 0 && code == 1001) {
                        // Code 1001 with status 0 is the not-logged-in case; null extras mean no
                        // prefill after login.
                        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.OpenCunguanActivity", null, true);
                    } else {
                        // Any other reply shows the server's detail text.
                        showMyToast(detail);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, with no toast, and leaves the user on the
                    // form.
                    LogUtils.e("解析异常Users/BindBankCard", e);
                }
            }
        });
    }
}
