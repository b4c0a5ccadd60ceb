/*
 * Drives the login screen: password login, SMS code login that first sets a password, a check of
 * whether the account already has a password, and sending the login SMS code. Both login paths end
 * in saveLogin, which stores the session through the static saveLoginData, and then isGesture,
 * which records whether a gesture password exists before telling the view to navigate. The loading
 * indicator shown at the start of a login stays up through every chained request and is hidden
 * only when a step fails or isGesture finishes. saveLoginData is static and is also called from
 * the gesture login flow.
 */
package com.fenvivex.caifu.HRPresenter.MyCenter;

import android.content.Context;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IRegModel;
import com.fenvivex.caifu.HRModel.MyCenter.RegModel;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ILoginView;
import com.fenvivex.caifu.base.BaseNeedSmsToken;
import com.fenvivex.caifu.bean.LoginUserInfo;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Presenter：密码登录、短信验证码登录(同时设置密码)、发送验证码
 */
public class LoginPresenter extends BaseNeedSmsToken {
    /**
     * 本地保存的用户昵称
     */
    public static final String USERNAME = "USERNAME";
    private Context mContext;
    private ILoginView iLoginView;
    private IRegModel iRegModel;

    public LoginPresenter(Context context, ILoginView iLoginView) {
        // The base class gets the Context first; sendSmsCode depends on the msmstoken field it
        // provides.
        super(context);
        mContext = context;
        this.iLoginView = iLoginView;
        iRegModel = new RegModel(context);
    }

    /**
     * 上次登录保存在本地的头像、昵称和账号
     */
    public LoginUserInfo getLoginUserInfo() {
        // Each value is read with an empty string as the default, so a first launch yields empty
        // fields instead of the previous user's data.
        LoginUserInfo loginUserInfo = new LoginUserInfo();
        loginUserInfo.setUserFaceUrl(ToolUtils.ReadConfigStringData(mContext, Constants.USERIMGURL, ""));
        loginUserInfo.setUsername(ToolUtils.ReadConfigStringData(mContext, USERNAME, ""));
        loginUserInfo.setUserAccount(ToolUtils.ReadConfigStringData(mContext, Constants.PHONECODE, ""));
        return loginUserInfo;
    }

    /**
     * 检查账号是否设置过密码，没有设置过就显示验证码输入框
     */
    public void CheckUserHavePwd(String url) {
        Map<String, String> params = new HashMap<>();
        // The account is read from the view at call time.
        params.put("phone", iLoginView.getAccount());
        new MyPostFormBuilder(mContext).params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, and the code field is left as it was.
                LogUtils.e("接口异常Users/CheckUserHavePwd", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code field is shown only when status is 1 and data is false (no password
                    // yet); any other status, or true, hides it. A status 1 reply without a
                    // boolean data throws and leaves the field unchanged.
                    if (jsonObject.getInt("status") == 1 && !jsonObject.getBoolean("data")) {
                        iLoginView.showYzmEd();
                    } else {
                        iLoginView.hideYzmEd();
                    }
                } catch (JSONException e) {
                    LogUtils.e("解析异常Users/CheckUserHavePwd", e);
                }
            }
        });
    }

    /**
     * 账号密码登录
     */
    public void accountLogin(String loginUrl, final String isGestureUrl) {
        // The phone is captured once, so the account saved after login matches the one sent even
        // if the view changes during the request.
        final String phone = iLoginView.getAccount();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", iLoginView.getPwd());
        iLoginView.showLoading();
        new MyPostFormBuilder(mContext).params(params).url(loginUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iLoginView.hideLoading();
                iLoginView.showFailmsg("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                // On failure saveLogin hides loading and shows a message; on success loading stays
                // up until isGesture finishes.
                if (saveLogin(response, phone)) {
                    isGesture(isGestureUrl);
                }
            }
        });
    }

    /**
     * 短信验证码登录：先用验证码设置密码，再用验证码登录
     */
    public void yzmLogin(final String accountLoginUrl, String findPwdUrl, final String isGestureUrl) {
        final String phone = iLoginView.getAccount();
        // Phone and code are captured as finals because the chained login request sends them
        // again.
        final String yzm = iLoginView.getYzm();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verifyCode", yzm);
        params.put("password", iLoginView.getPwd());
        iLoginView.showLoading();
        // The first request, to findPwdUrl, sets the password from the view using the SMS code;
        // only a status 1 reply goes on to the login request.
        new MyPostFormBuilder(mContext).params(params).url(findPwdUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iLoginView.hideLoading();
                iLoginView.showFailmsg("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") != 1) {
                        iLoginView.hideLoading();
                        iLoginView.showFailmsg(jsonObject.getString("detail"));
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed reply stops the chain before any login is tried.
                    iLoginView.hideLoading();
                    iLoginView.showFailmsg("服务器异常");
                    return;
                }
                // The second request logs in with the phone and the same code, without the
                // password.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("verifyCode", yzm);
                new MyPostFormBuilder(mContext).params(params).url(accountLoginUrl).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iLoginView.hideLoading();
                        iLoginView.showFailmsg("网络连接失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (saveLogin(response, phone)) {
                            isGesture(isGestureUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送登录短信验证码，需要先拿到smstoken
     */
    public void sendSmsCode(String url, String type, String cardNo, String voiceType) {
        // The SMS token inherited from BaseNeedSmsToken must have been obtained first; while it is
        // null nothing is sent and the user is asked to retry.
        if (msmstoken == null) {
            iLoginView.showFailmsg("发送失败！请重试");
            return;
        }
        iRegModel.SendSMSCode(url, iLoginView.getAccount(), type, msmstoken, cardNo, voiceType, new RegModel.onSendSMSCodeListener() {
            @Override
            public void onSuccess(String msg) {
                // The success message goes through showFailmsg, the same view method used for
                // errors, while failures are only logged.
                iLoginView.showFailmsg(msg);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                LogUtils.e(msg, e);
            }
        });
    }

    /**
     * 登录成功返回true并保存登录信息，失败时提示并返回false
     */
    private boolean saveLogin(String response, String phone) {
        // Used by both login paths: returns true only when status is 1 and saveLoginData finished;
        // a key missing from data throws JSONException and is reported as a server error.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 1) {
                saveLoginData(mContext, phone, jsonObject.getJSONObject("data"));
                return true;
            }
            iLoginView.hideLoading();
            iLoginView.showFailmsg(jsonObject.getString("detail"));
        } catch (JSONException e) {
            iLoginView.hideLoading();
            iLoginView.showFailmsg("服务器异常");
        }
        return false;
    }

    /**
     * 把登录接口返回的会话和用户信息写入本地(手势登录也用)
     */
    public static void saveLoginData(Context context, String phone, JSONObject data) throws JSONException {
        // The reply spells the key sercrtId; its value is written to config and also cached in the
        // static ToolUtils.SecretId.
        String sercrtid = data.getString("sercrtId");
        ToolUtils.WriteConfigData(context, Constants.SERCETID, sercrtid);
        ToolUtils.SecretId = sercrtid;
        // The writes happen in order, so a reply missing FaceUrl or NickName throws after the
        // secret id and phone are already stored.
        ToolUtils.WriteConfigData(context, Constants.PHONECODE, phone);
        ToolUtils.WriteConfigData(context, Constants.USERIMGURL, data.getString("FaceUrl"));
        ToolUtils.WriteConfigData(context, USERNAME, data.getString("NickName"));
        // Cookies are synced last, after every value is stored.
        ToolUtils.syncCookie(context);
    }

    /**
     * 查询是否设置过手势密码，然后跳转
     */
    private void isGesture(String isGestureUrl) {
        Map<String, String> params = new HashMap<>();
        // Sends the secretId that saveLoginData just stored, so this has to run after a successful
        // saveLogin.
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).params(params).url(isGestureUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iLoginView.hideLoading();
                // A network error still navigates, leaving the stored gesture flag unchanged.
                iLoginView.loginGoto();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // The flag is overwritten only on status 1; otherwise any value from an
                        // earlier session stays in place.
                        ToolUtils.WriteConfigData(mContext, Constants.ISGESTUREPWD, jsonObject.getBoolean("data"));
                    }
                } catch (JSONException e) {
                    LogUtils.e("解析异常Users/IsGesture", e);
                }
                // Navigation happens after every reply, including ones that fail to parse.
                iLoginView.hideLoading();
                iLoginView.loginGoto();
            }
        });
    }
}
