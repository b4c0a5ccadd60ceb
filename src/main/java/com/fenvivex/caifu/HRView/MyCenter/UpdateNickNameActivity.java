/*
 * Edits the user's nickname. The old value arrives in the "nickname" extra and prefills the field,
 * and the commit button posts the trimmed text with the stored secretId to Users/UpdateNickName.
 * The JSON reply decides what happens next. Status 0 with code 1001 sends the user to login and
 * closes the screen. Any other reply shows its "detail" text, and status 1 also saves the name as
 * the configured USERNAME and returns it to the caller with RESULT_OK.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.LoginPresenter;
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
 * 修改昵称
 * 传入参数：nickname 原昵称；返回 nickname
 */
public class UpdateNickNameActivity extends BaseActivity {
    private Context mContext;
    private HeadView nickname_head;
    private EditText nickname_ed;
    private TextView nickname_commit;

    @Override
    protected int getLayoutId() {
        return R.layout.f_update_nickname;
    }

    @Override
    protected void initValues() {
        mContext = this;
        nickname_head = (HeadView) findViewById(R.id.nickname_head);
        nickname_ed = (EditText) findViewById(R.id.nickname_ed);
        nickname_commit = (TextView) findViewById(R.id.nickname_commit);
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; if the "nickname" key is absent, the field simply stays empty.
        nickname_ed.setText(getIntent().getExtras().getString("nickname"));
    }

    @Override
    protected void initListener() {
        nickname_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        nickname_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, input of only spaces counts as empty; the trimmed
                // text is also what gets sent, so "  Tom " is posted as "Tom".
                if (nickname_ed.getText().toString().trim().equals("")) {
                    showMyToast("请输入昵称");
                } else if (ToolUtils.isCanExu(nickname_commit)) {
                    updateNickName(nickname_ed.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * nickname is final so the response callback can store and return exactly the value that was
     * posted.
     */
    private void updateNickName(final String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("nickName", nickname);
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/UpdateNickName")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMyToast("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // A 1001 code on status 0 sends the user to login, and the early return skips
                    // the detail toast.
                    if (status == 0 && jsonObject.getInt("code") == 1001) {
                        ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty", null, false);
                        finish();
                        return;
                    }
                    // This toast runs for every reply that is not a login redirect, success
                    // included, so the server's detail text is the only success message shown.
                    showMyToast(jsonObject.getString("detail"));
                    if (status == 1) {
                        ToolUtils.WriteConfigData(mContext, LoginPresenter.USERNAME, nickname);
                        Intent intent = new Intent();
                        intent.putExtra("nickname", nickname);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // Also reached when a key read with getInt or getString is missing from the
                    // reply, because those calls throw JSONException.
                    showMyToast("服务器异常");
                }
            }
        });
    }
}
