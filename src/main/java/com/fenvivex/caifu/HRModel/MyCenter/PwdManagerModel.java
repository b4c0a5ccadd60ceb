/*
 * Password state for the account screen: two server calls and one local read, each answering
 * through its own listener. getSetJiaoYiState asks Users/QueryUserXWCG_status and turns
 * data.XWCG_status into a boolean. setJiaoyiPwd calls Users/SetPayPwd and hands back the data
 * string it returns. getSetSsPwdState answers at once from the ISGESTUREPWD flag kept in local
 * config. Both endpoint urls are built here from fixed paths with ToolUtils.getFullApiUrl rather
 * than passed in by the caller.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IPwdManagerModel;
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
 * 密码管理
 */
public class PwdManagerModel implements IPwdManagerModel {
    /**
     * Context used for the secret id, the endpoint urls and the local config read.
     */
    private Context mContext;

    public PwdManagerModel(Context context) {
        this.mContext = context;
    }

    //交易密码状态
    @Override
    public void getSetJiaoYiState(final OnGetJiaoyiState onGetJiaoyiState) {
        // The form carries only the secret id; the endpoint path is fixed.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Users/QueryUserXWCG_status")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onGetJiaoyiState.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    // Every status other than 1 goes to onFailure with the server detail, except
                    // code 1001 (not logged in), which goes to onNoLogin.
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Under a successful status, only an XWCG_status of 1 yields
                        // onSuccess(true), and every other value yields onSuccess(false). So false
                        // means the state is not set, not that the call failed.
                        int XWCG_status = data.getInt("XWCG_status");
                        if (XWCG_status == 1) {
                            onGetJiaoyiState.onSuccess(true);
                        } else if (status == 0) {
                            if (code == 1001) {
                                onGetJiaoyiState.onNoLogin();
                            } else {
                                onGetJiaoyiState.onSuccess(false);
                            }
                        } else {
                            onGetJiaoyiState.onSuccess(false);
                        }
                    } else if (code == 1001) {
                        onGetJiaoyiState.onNoLogin();
                    } else {
                        onGetJiaoyiState.onFailure(detail, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onGetJiaoyiState.onFailure("解析失败", e);
                }
            }
        });
    }

    //获取手势密码状态
    @Override
    public void getSetSsPwdState(OnGetSetSsPwdStateListener onGetSetSsPwdStateListener) {
        // Answers in the same call with no network request. The flag defaults to false when it was
        // never written, and this listener's onFailure is not called on this path.
        boolean isgesturepwd = ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false);
        onGetSetSsPwdStateListener.onSuccess(isgesturepwd);
    }

    //设置交易密码
    @Override
    public void setJiaoyiPwd(final OnSetJiaoyiPwdListener onSetJiaoyiPwdListener) {
        // The form carries only the secret id. On success, the data string from the reply is
        // handed to onSuccess unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/SetPayPwd")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onSetJiaoyiPwdListener.onFailure("接口异常Users/SetPayPwd", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    // code is read for every reply, so a reply without it ends in the
                    // parse-failure callback.
                    int code = jsonObject.getInt("code");
                    if (status == 1) {//成功
                        String data = jsonObject.getString("data");
                        onSetJiaoyiPwdListener.onSuccess(data);

                    } else if (status == 0) {
                        if (code == 1001) {//未登录
                            onSetJiaoyiPwdListener.onNoLogin();
                        } else {
                            onSetJiaoyiPwdListener.onFailure(detail, null);

                        }
                    } else {
                        onSetJiaoyiPwdListener.onFailure(detail, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSetJiaoyiPwdListener.onFailure("解析异常Users/SetPayPwd", e);
                }
            }
        });

    }

    /**
     * Listener for the pay-password state; b is true only when XWCG_status is 1.
     */
    public interface OnGetJiaoyiState {
        void onSuccess(boolean b);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Listener for the gesture-password flag read from local config.
     */
    public interface OnGetSetSsPwdStateListener {
        void onSuccess(boolean b);

        void onFailure();
    }

    /**
     * e in onFailure is null when the server reports the failure and set for transport or parse
     * errors.
     */
    public interface OnSetJiaoyiPwdListener {
        void onSuccess(String data);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }


}
