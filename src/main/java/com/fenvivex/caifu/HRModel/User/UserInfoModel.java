/*
 * Fetches the user's base info by posting the stored secret id to Users/GetUserBaseInfo and
 * turning the JSON reply into a BaseUserInfo with Gson. The reply goes to one of three listener
 * callbacks: onSuccess for status 1, onNoLogin for status 0 with code 1001, and onFailure for any
 * other status or code. Network errors and replies that org.json cannot parse also go to
 * onFailure, along with an exception and the endpoint name.
 */
package com.fenvivex.caifu.HRModel.User;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.User.UserInterFace.IUserInfoModel;
import com.fenvivex.caifu.bean.BaseUserInfo;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于维护用户信息数据的model
 */

public class UserInfoModel implements IUserInfoModel {
    /**
     * Supplies the secret id, the full API url and the request builder.
     */
    private Context mContext;

    public UserInfoModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getBaseUserInfoData(final OnLoadBaseUserInfoListener onLoadBaseUserInfoListener) {
        Map<String, String> map = new HashMap<>();
        map.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).params(map).url(ToolUtils.getFullApiUrl(mContext,"Users/GetUserBaseInfo"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadBaseUserInfoListener.onFailure("接口异常Users/GetUserBaseInfo", e);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                try {
                    JSONObject obj = new JSONObject(response);
                    // status, detail and code are all read before branching, so a reply missing
                    // any one of them fails as a parse error even where status alone would decide
                    // the outcome.
                    int status = obj.getInt("status");
                    String detail = obj.getString("detail");
                    int code = obj.getInt("code");
                    if (status == 1) {//请求成功
                        JSONObject data = obj.getJSONObject("data");
                        BaseUserInfo baseUserInfo = gson.fromJson(data.toString(), new TypeToken<BaseUserInfo>() {
                        }.getType());
                        onLoadBaseUserInfoListener.onSuccess(baseUserInfo);
                    } else if (status == 0) {
                        // Status 0 with code 1001 goes to onNoLogin instead of showing the
                        // server's detail text.
                        if (code == 1001) {
                            onLoadBaseUserInfoListener.onNoLogin();
                        } else {
                            onLoadBaseUserInfoListener.onFailure(detail, null);
                        }
                    } else {
                        onLoadBaseUserInfoListener.onFailure(detail, null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply, or a missing status, detail, code or data field, ends up
                    // here and is reported with the endpoint name.
                    onLoadBaseUserInfoListener.onFailure("解析异常Users/GetUserBaseInfo", e);
                }
            }
        });
    }

    public interface OnLoadBaseUserInfoListener {
        void onFailure(String msg, Exception e);

        void onSuccess(BaseUserInfo baseUserInfo);

        void onNoLogin();
    }
}
