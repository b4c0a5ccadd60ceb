/*
 * Handles the gesture password flows: setting, changing and resetting the gesture, logging in with
 * it, and logging in with the account password when the gesture is forgotten. Every network call
 * goes through the private post helper, which builds the full API URL, reports transport errors
 * and passes the parsed JSON to a per-call OnResultListener. Each listener hides the loading
 * indicator and branches on status. Setting, changing and resetting all end in installPwd, which
 * marks the gesture as set locally on success; both login paths store the session through
 * LoginPresenter.saveLoginData.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRView.SsPwd.InterFaceView.IGestureView;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码Presenter：设置、修改、重置、手势登录、忘记手势时的账号密码校验
 * 手势密码都是ToolUtils.getSspwd转换过的
 */
public class GestureVerifyPresenter {
    private Context mContext;
    private IGestureView iGestureView;

    public GestureVerifyPresenter(Context context, IGestureView iGestureView) {
        mContext = context;
        this.iGestureView = iGestureView;
    }

    /**
     * 温馨提示(启动时保存在本地)
     */
    public void getWenxinTiShi() {
        // Reads the tip text from local config, with an empty string when nothing was saved.
        iGestureView.loadTipTxt(ToolUtils.ReadConfigStringData(mContext, "wenxintishi", ""));
    }

    public void getNowTime() {
        // Passes the current time as a Calendar; nothing is stored here.
        iGestureView.loadNowTime(Calendar.getInstance());
    }

    /**
     * 设置手势密码(已登录)
     */
    public void sSEdit(String ssPwd) {
        Map<String, String> params = new HashMap<>();
        // The logged-in session is identified by the stored secretId, and the caller supplies the
        // gesture already transformed.
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("gesture", ssPwd);
        installPwd(params);
    }

    /**
     * 修改手势密码：先校验原手势密码，再设置新的
     */
    public void sSUpdate(String oldPwd, final String newSsPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("gesture", oldPwd);
        // Loading is hidden when the check reply arrives and shown again by installPwd if the
        // check passed, so each of the two requests shows its own indicator.
        iGestureView.showLoading();
        post("Users/CheckGesture", params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                iGestureView.hideLoading();
                if (jsonObject.getInt("status") == 1) {
                    // Only a successful check of the old gesture triggers the set request with the
                    // new one; a failed check shows the server's detail and stops.
                    sSEdit(newSsPwd);
                } else {
                    iGestureView.showMsg(jsonObject.getString("detail"));
                }
            }
        });
    }

    /**
     * 短信验证后重置手势密码
     */
    public void sSRest(String ssPwd, String phone, String yzm) {
        Map<String, String> params = new HashMap<>();
        // No secretId is sent here; the phone and the SMS code identify the user instead of a
        // session.
        params.put("phone", phone);
        params.put("verifyCode", yzm);
        params.put("gesture", ssPwd);
        installPwd(params);
    }

    /**
     * 手势密码登录，失败时提示剩余次数
     */
    public void sSLogin(String ssPwd) {
        // The phone comes from the account saved at the last login, and an empty phone is sent if
        // none was saved.
        final String phone = ToolUtils.ReadConfigStringData(mContext, Constants.PHONECODE, "");
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("gesture", ssPwd);
        iGestureView.showLoading();
        post("Users/LoginGesture", params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                iGestureView.hideLoading();
                if (jsonObject.getInt("status") == 1) {
                    // The returned data becomes the new session; a missing key makes saveLoginData
                    // throw, which falls to post's parse-error handling, so sucGoTo is never
                    // reached.
                    LoginPresenter.saveLoginData(mContext, phone, jsonObject.getJSONObject("data"));
                    iGestureView.sucGoTo();
                } else {
                    // Failures go to failTips rather than showMsg, carrying the server's detail
                    // text unchanged.
                    iGestureView.failTips(jsonObject.getString("detail"));
                }
            }
        });
    }

    /**
     * 忘记手势密码：用当前账号的登录密码登录
     */
    public void accountLogin(String pwd) {
        // An empty password is rejected locally, without a request.
        if (pwd.equals("")) {
            iGestureView.showMsg("请输入密码");
            return;
        }
        final String phone = ToolUtils.ReadConfigStringData(mContext, Constants.PHONECODE, "");
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        iGestureView.showLoading();
        post("Users/CheckPwd", params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                iGestureView.hideLoading();
                if (jsonObject.getInt("status") == 1) {
                    LoginPresenter.saveLoginData(mContext, phone, jsonObject.getJSONObject("data"));
                    iGestureView.sucGoTo();
                } else {
                    iGestureView.showMsg(jsonObject.getString("detail"));
                }
            }
        });
    }

    private void installPwd(Map<String, String> params) {
        iGestureView.showLoading();
        post("Users/InstallPwd", params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                iGestureView.hideLoading();
                if (jsonObject.getInt("status") == 1) {
                    // ISGESTUREPWD is set to true only after the server accepts the gesture;
                    // LoginPresenter writes the same flag from the server's answer after login.
                    ToolUtils.WriteConfigData(mContext, Constants.ISGESTUREPWD, true);
                    iGestureView.sucGoTo();
                } else {
                    iGestureView.showMsg(jsonObject.getString("detail"));
                }
            }
        });
    }

    /**
     * The shared request helper: callers show loading before calling it, and the listener hides it
     * on a parsed reply, while this helper hides it itself on transport and parse errors.
     */
    private void post(final String path, Map<String, String> params, final OnResultListener onResultListener) {
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, path)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iGestureView.hideLoading();
                LogUtils.e("接口异常" + path, e);
                // Every transport error gets the same network-failure message, whichever flow made
                // the request.
                iGestureView.showMsg("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    onResultListener.onResult(new JSONObject(response));
                } catch (JSONException e) {
                    // Parse errors, including a JSONException thrown from a listener, hide loading
                    // and are only logged; the user sees no message.
                    iGestureView.hideLoading();
                    LogUtils.e("解析异常" + path, e);
                }
            }
        });
    }

    /**
     * Lets each flow read the reply with checked JSON accessors and leave any JSONException to
     * post.
     */
    private interface OnResultListener {
        void onResult(JSONObject jsonObject) throws JSONException;
    }
}
