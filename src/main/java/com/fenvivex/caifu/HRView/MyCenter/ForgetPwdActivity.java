/*
 * Resets the login password in two steps. The code button checks the phone and that
 * BaseNeedSmsToken holds a token, starts a 60-second countdown on the button, and asks RegModel to
 * send the SMS code. The commit button checks that all three fields are non-empty and that
 * ToolUtils.isCanExu allows it, then posts phone, code and password to Users/FindPwdDo. The
 * server's detail text is toasted whatever the result, and the page closes when status is 1.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IRegModel;
import com.fenvivex.caifu.HRModel.MyCenter.RegModel;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.base.BaseNeedSmsToken;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.MyCountDownTimer;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回登录密码：短信验证码验证手机号后设置新密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private HeadView forget_head;
    private EditText forget_phone_ed, forget_yzm_ed, forget_pwd_ed;
    private TextView forget_yzm_btn, forget_commit;
    private IRegModel iRegModel;
    /**
     * Created in initValues; its msmstoken is read only at send time, and while it is null no code
     * is sent.
     */
    private BaseNeedSmsToken smsToken;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.f_forget_pwd;
    }

    @Override
    protected void initValues() {
        mContext = this;
        forget_head = (HeadView) findViewById(R.id.forget_head);
        forget_phone_ed = (EditText) findViewById(R.id.forget_phone_ed);
        forget_yzm_ed = (EditText) findViewById(R.id.forget_yzm_ed);
        forget_pwd_ed = (EditText) findViewById(R.id.forget_pwd_ed);
        forget_yzm_btn = (TextView) findViewById(R.id.forget_yzm_btn);
        forget_commit = (TextView) findViewById(R.id.forget_commit);
        iRegModel = new RegModel(mContext);
        smsToken = new BaseNeedSmsToken(mContext);
        // 60000 ms in total with 1000 ms ticks on forget_yzm_btn, which gives 60 ticks.
        myCountDownTimer = new MyCountDownTimer(mContext, forget_yzm_btn, 60000, 1000);
    }

    @Override
    protected void initListener() {
        forget_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        forget_yzm_btn.setOnClickListener(this);
        forget_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_yzm_btn:
                // Only an empty field is rejected; any other text is sent to the server as typed.
                if (forget_phone_ed.getText().toString().equals("")) {
                    showMyToast("请输入手机号");
                    return;
                }
                //发送短信验证码之前必须要获取验证码Token
                if (smsToken.msmstoken == null) {
                    showMyToast("发送失败！请重试");
                    return;
                }
                // The countdown starts before the request, so it keeps running even when sending
                // fails.
                myCountDownTimer.start();
                iRegModel.SendSMSCode(ToolUtils.getFullApiUrl(mContext, "SMS/SendSMSCode"), forget_phone_ed.getText().toString(),
                        "2", smsToken.msmstoken, "", "0", new RegModel.onSendSMSCodeListener() {
                            @Override
                            public void onSuccess(String msg) {
                                showMyToast(msg);
                            }

                            @Override
                            public void onFailure(String msg, Exception e) {
                                showMyToast(msg);
                            }
                        });
                break;
            case R.id.forget_commit:
                if (forget_phone_ed.getText().toString().equals("")) {
                    showMyToast("请输入手机号");
                } else if (forget_yzm_ed.getText().toString().equals("")) {
                    showMyToast("请输入验证码");
                } else if (forget_pwd_ed.getText().toString().equals("")) {
                    showMyToast("请设置新密码");
                } else if (ToolUtils.isCanExu(forget_commit)) {
                    findPwd();
                }
                break;
            default:
                break;
        }
    }

    private void findPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", forget_phone_ed.getText().toString());
        params.put("verifyCode", forget_yzm_ed.getText().toString());
        params.put("password", forget_pwd_ed.getText().toString());
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/FindPwdDo")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Every transport error shows the same toast, and the page stays open.
                showMyToast("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // detail is toasted before status is checked, so failure messages reach the
                    // user too. A missing detail or status throws JSONException and shows "服务器异常"
                    // instead.
                    showMyToast(jsonObject.getString("detail"));
                    if (jsonObject.getInt("status") == 1) {
                        //设置成功回到登录
                        finish();
                    }
                } catch (JSONException e) {
                    showMyToast("服务器异常");
                }
            }
        });
    }
}
