/*
 * Runs a two-request unbind flow that shares bankId and the loading dialog. Both requests post
 * secretId and bankId as form fields through MyPostFormBuilder. Both responses are read the same
 * way: status 1 is success, status 0 with code 1001 means the user must log in again, and any
 * other combination shows detail as a toast. The loading dialog is shown before each request and
 * dismissed first in both callbacks, so it closes whatever the outcome.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 存管卡解绑申请。extra BANKID 为银行卡ID。先取卡信息（Users/UnbindApplyInfo），
 * 填写原因后提交（Users/UnbindApplyDo），成功后进入解绑进度页。
 */
public class UnBindBankApplyActivity extends BaseActivity {
    private Context mContext;
    /**
     * Kept whole so that gotoLogin can pass the original extras on to the login flow.
     */
    private Bundle b;
    /**
     * Read without a null check on the extras, so the launching intent must carry them. The same
     * ID is posted by both requests and forwarded to the progress page.
     */
    private String bankId;
    private Myloading myloading;
    private HeadView unbind_apply_head;
    private ImageView item_bankicon;
    private TextView item_bankname, item_bankmsg, unbind_apply_tips, unbind_apply_btn;
    private EditText unbind_apply_reason;

    @Override
    protected int getLayoutId() {
        return R.layout.f_unbind_apply;
    }

    @Override
    protected void initValues() {
        mContext = this;
        b = getIntent().getExtras();
        bankId = getIntent().getExtras().getString("BANKID");
        myloading = new Myloading(mContext);
        unbind_apply_head = (HeadView) findViewById(R.id.unbind_apply_head);
        item_bankicon = (ImageView) findViewById(R.id.item_bankicon);
        item_bankname = (TextView) findViewById(R.id.item_bankname);
        item_bankmsg = (TextView) findViewById(R.id.item_bankmsg);
        unbind_apply_tips = (TextView) findViewById(R.id.unbind_apply_tips);
        unbind_apply_reason = (EditText) findViewById(R.id.unbind_apply_reason);
        unbind_apply_btn = (TextView) findViewById(R.id.unbind_apply_btn);
    }

    @Override
    protected void initListener() {
        unbind_apply_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
        unbind_apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyDo runs only when ToolUtils.isCanExu allows it for this button.
                if (ToolUtils.isCanExu(unbind_apply_btn)) {
                    applyDo();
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
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bankId", bankId);
        myloading.show();
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/UnbindApplyInfo")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myloading.dismiss();
                // A network failure here is only logged with no toast, so the card fields stay
                // unfilled.
                LogUtils.e("接口异常Users/UnbindApplyInfo", e);
            }

            @Override
            public void onResponse(String response, int id) {
                myloading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    // All three keys are read before any branch. A response missing code therefore
                    // throws even when status is 1, and the catch below just logs it, leaving the
                    // fields empty.
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Glide uses the application context, so this check stops the load from
                        // starting once the page is finishing; the text fields are still set.
                        if (!isFinishing()) {
                            Glide.with(mContext.getApplicationContext()).load(data.getString("logoimg")).into(item_bankicon);
                        }
                        item_bankname.setText(data.getString("bank_name"));
                        item_bankmsg.setText(data.getString("cardNo"));
                        unbind_apply_tips.setText(data.getString("tips"));
                    } else if (status == 0 && code == 1001) {
                        gotoLogin();
                    } else {
                        showMyToast(detail);
                    }
                } catch (JSONException e) {
                    LogUtils.e("解析异常Users/UnbindApplyInfo", e);
                }
            }
        });
    }

    /**
     * 提交解绑申请，原因不能为空
     */
    private void applyDo() {
        String reason = unbind_apply_reason.getText().toString();
        // Only an empty string is refused; a reason made of spaces is sent.
        if (reason.equals("")) {
            showMyToast("请输入解绑原因！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bankId", bankId);
        params.put("reason", reason);
        myloading.show();
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/UnbindApplyDo")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myloading.dismiss();
                LogUtils.e("接口异常Users/UnbindApplyDo", e);
                // Unlike the info request, a failed submit is also reported to the user.
                showMyToast("服务器异常");
            }

            @Override
            public void onResponse(String response, int id) {
                myloading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        Intent intent = new Intent(mContext, UnBindBankApplyStateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("BANKID", bankId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing means that going back from the progress page does not return
                        // to this form.
                        finish();
                    } else if (status == 0 && code == 1001) {
                        gotoLogin();
                    } else {
                        showMyToast(detail);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the user sees no message and stays
                    // on this page.
                    LogUtils.e("解析异常Users/UnbindApplyDo", e);
                }
            }
        });
    }

    private void gotoLogin() {
        // Passes this class's fully qualified name, the original extras and false to the login
        // flow.
        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.UnBindBankApplyActivity", b, false);
    }
}
