/*
 * Changes the login password. Three fields (old, new, repeat) are checked locally in order, then
 * the old and new passwords are posted with the secretId to Users/UpdatePwd. Status 0 with code
 * 1001 leads to login; otherwise the server detail is toasted, and status 1 closes the screen.
 * Nothing is returned to the caller and nothing is written to local config.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class UpdatePwdAcivity extends BaseActivity {
    private Context mContext;
    private HeadView updatepwd_head;
    private EditText updatepwd_old_ed, updatepwd_new_ed, updatepwd_again_ed;
    private TextView updatepwd_commit;

    @Override
    protected int getLayoutId() {
        return R.layout.f_update_pwd;
    }

    @Override
    protected void initValues() {
        mContext = this;
        updatepwd_head = (HeadView) findViewById(R.id.updatepwd_head);
        updatepwd_old_ed = (EditText) findViewById(R.id.updatepwd_old_ed);
        updatepwd_new_ed = (EditText) findViewById(R.id.updatepwd_new_ed);
        updatepwd_again_ed = (EditText) findViewById(R.id.updatepwd_again_ed);
        updatepwd_commit = (TextView) findViewById(R.id.updatepwd_commit);
    }

    @Override
    protected void initListener() {
        updatepwd_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        updatepwd_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: empty old password, empty new password, then a
                // mismatch with the repeat field (new "abc" against repeat "abd" shows the
                // mismatch toast). Nothing is trimmed, so spaces count as password characters, and
                // an empty repeat field against a non-empty new one fails the equality check.
                if (updatepwd_old_ed.getText().toString().equals("")) {
                    showMyToast("请输入原密码");
                } else if (updatepwd_new_ed.getText().toString().equals("")) {
                    showMyToast("请输入新密码");
                } else if (!updatepwd_new_ed.getText().toString().equals(updatepwd_again_ed.getText().toString())) {
                    showMyToast("两次输入的新密码不一致");
                } else if (ToolUtils.isCanExu(updatepwd_commit)) {
                    updatePwd();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void updatePwd() {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("oldPwd", updatepwd_old_ed.getText().toString());
        // The repeat field is never sent; the two new-password fields are matched only on the
        // client.
        params.put("newPwd", updatepwd_new_ed.getText().toString());
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/UpdatePwd")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMyToast("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 0 && jsonObject.getInt("code") == 1001) {
                        // This passes this screen's own class name to GoToLoginStyle, whereas the
                        // nickname and phone screens pass AccountInfoActivty.
                        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.UpdatePwdAcivity", null, false);
                        finish();
                        return;
                    }
                    showMyToast(jsonObject.getString("detail"));
                    // On success the screen just closes; the detail toast above is the only
                    // feedback.
                    if (status == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    showMyToast("服务器异常");
                }
            }
        });
    }
}
