/*
 * Sends a phone number and an SMS verifyCode to SMS/CheckPhoneCode and passes the server's answer
 * to onCheckYzmCodeListener. Unlike the other requests in these models, it sends no secretId.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.ICheckYzmModel;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验手机短信验证码
 */
public class CheckYzmModel implements ICheckYzmModel {
    private Context mContext;

    public CheckYzmModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void checkYzmCode(String phone, String code, final onCheckYzmCodeListener onCheckYzmCodeListener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verifyCode", code);
        // The listener receives the server's detail text on both success and failure, so the
        // caller shows whatever the server wrote.
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "SMS/CheckPhoneCode")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onCheckYzmCodeListener.onFailure("接口异常SMS/CheckPhoneCode", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // detail is read before the status check. A reply without detail therefore
                    // fails as a parse error even when status is 1.
                    String detail = jsonObject.getString("detail");
                    if (status == 1) {
                        onCheckYzmCodeListener.onSuccess(detail);
                    } else {
                        onCheckYzmCodeListener.onFailure(detail, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures and network errors carry the endpoint path in their message.
                    // This sets them apart from server messages, which arrive with a null
                    // exception.
                    onCheckYzmCodeListener.onFailure("解析异常SMS/CheckPhoneCode", e);
                }
            }
        });
    }

    /**
     * The exception is null whenever msg comes from the server.
     */
    public interface onCheckYzmCodeListener {
        void onSuccess(String detail);

        void onFailure(String msg, Exception e);
    }
}
