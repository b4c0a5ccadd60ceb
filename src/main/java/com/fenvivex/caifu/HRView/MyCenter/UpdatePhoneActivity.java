/*
 * Second step of changing the bound phone number. It receives the old phone and its verification
 * code from the previous step, sends an SMS code to the new number, and then posts old phone, old
 * code, new phone and new code to Users/UpdateMobile. One onClick handles both buttons by view id.
 * On status 1 the new phone is saved as Constants.PHONECODE and returned under "newPhone" with
 * result code 1003, while status 0 with code 1001 redirects to login.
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
import com.fenvivex.caifu.base.BaseNeedSmsToken;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.MyCountDownTimer;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号第二步：验证新手机号并绑定
 * 传入参数：OLDPHONE 原手机号，OLDYZM 原手机验证码；返回 newPhone
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private HeadView updatephone_head;
    private EditText updatephone_phone_ed, updatephone_yzm_ed;
    private TextView updatephone_yzm_btn, updatephone_commit;
    /**
     * Created in initValues; its msmstoken field must be non-null before the send button will
     * request a code.
     */
    private BaseNeedSmsToken smsToken;
    /**
     * Counts down 60000 ms in 1000 ms ticks on the send-code button.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Read once from the OLDPHONE and OLDYZM extras and sent unchanged with the bind request.
     */
    private String oldPhone, oldYzm;

    @Override
    protected int getLayoutId() {
        return R.layout.f_update_phone;
    }

    @Override
    protected void initValues() {
        mContext = this;
        // getExtras() must be non-null, so callers must always pass a bundle with these two keys.
        oldPhone = getIntent().getExtras().getString("OLDPHONE");
        oldYzm = getIntent().getExtras().getString("OLDYZM");
        updatephone_head = (HeadView) findViewById(R.id.updatephone_head);
        updatephone_phone_ed = (EditText) findViewById(R.id.updatephone_phone_ed);
        updatephone_yzm_ed = (EditText) findViewById(R.id.updatephone_yzm_ed);
        updatephone_yzm_btn = (TextView) findViewById(R.id.updatephone_yzm_btn);
        updatephone_commit = (TextView) findViewById(R.id.updatephone_commit);
        smsToken = new BaseNeedSmsToken(mContext);
        myCountDownTimer = new MyCountDownTimer(mContext, updatephone_yzm_btn, 60000, 1000);
    }

    @Override
    protected void initListener() {
        updatephone_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        updatephone_yzm_btn.setOnClickListener(this);
        updatephone_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updatephone_yzm_btn:
                // No trimming or format check here: only a completely empty field is rejected, so
                // " 138" is sent as typed.
                if (updatephone_phone_ed.getText().toString().equals("")) {
                    showMyToast("请输入新手机号");
                    return;
                }
                //发送短信验证码之前必须要获取验证码Token
                if (smsToken.msmstoken == null) {
                    showMyToast("发送失败！请重试");
                    return;
                }
                // The countdown starts before the send request, and neither callback below touches
                // it.
                myCountDownTimer.start();
                ToolUtils.SendSMSCode(mContext, updatephone_phone_ed.getText().toString(), "5", smsToken.msmstoken, "", "0", new ToolUtils.onSendSMSCodeListener() {
                    @Override
                    public void onSuccess(String msg) {
                        showMyToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        // A failure that carries an exception shows nothing; only failures
                        // reported without an exception (e == null) display their message.
                        if (e == null) {
                            showMyToast(msg);
                        }
                    }
                });
                break;
            case R.id.updatephone_commit:
                // Both fields must be non-empty, and ToolUtils.isCanExu on the commit button must
                // return true, before updateMobile runs.
                if (updatephone_phone_ed.getText().toString().equals("")) {
                    showMyToast("请输入新手机号");
                } else if (updatephone_yzm_ed.getText().toString().equals("")) {
                    showMyToast("请输入验证码");
                } else if (ToolUtils.isCanExu(updatephone_commit)) {
                    updateMobile();
                }
                break;
            default:
                break;
        }
    }

    private void updateMobile() {
        // The phone is read once here, so the value saved and returned on success is the one that
        // was sent, even if the field changes while the request is pending.
        final String phone = updatephone_phone_ed.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("oldPhone", oldPhone);
        params.put("oldVerifyCode", oldYzm);
        params.put("phone", phone);
        params.put("verifyCode", updatephone_yzm_ed.getText().toString());
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/UpdateMobile")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMyToast("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Same login redirect as the other account screens; the return skips the
                    // detail toast.
                    if (status == 0 && jsonObject.getInt("code") == 1001) {
                        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty", null, false);
                        finish();
                        return;
                    }
                    showMyToast(jsonObject.getString("detail"));
                    if (status == 1) {
                        //手机号即登录账号
                        ToolUtils.WriteConfigData(mContext, Constants.PHONECODE, phone);
                        Intent intent = new Intent();
                        intent.putExtra("newPhone", phone);
                        // The result code is 1003, not RESULT_OK, so the caller must match on 1003
                        // to read "newPhone".
                        setResult(1003, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // Also covers a reply that lacks status, code or detail.
                    showMyToast("服务器异常");
                }
            }
        });
    }
}
