/*
 * Requests for the registration flow: a banner for the sign-up page, the agreement's title and
 * link, the sign-up call itself, and the verification-code request. Each POSTs a form to a url the
 * caller passes, through MyPostFormBuilder, and reports through its own listener interface. On
 * success, reg also records an analytics event, writes the returned secret id, the phone number
 * and default profile values to local config, sets ToolUtils.SecretId and syncs cookies, all
 * before it calls onSuccess. The banner and agreement requests report only success; on errors
 * their listeners are not called.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IRegModel;
import com.fenvivex.caifu.bean.IndexBannerInfo;
import com.fenvivex.caifu.bean.RegInfo;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的model层
 */
public class RegModel implements IRegModel {
    /**
     * Context used for requests, package meta-data, analytics events and local config.
     */
    private Context mContext;

    public RegModel(Context context) {
        this.mContext = context;
    }

    //获取banner
    @Override
    public void getRegAd(String url, final onGetRegAdListener onGetRegAdListener) {
        // Requests the banner group with code reg_banner; no secret id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("code", "reg_banner");
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getInt("status") == 1) {
                        JSONArray newslist = object.getJSONArray("data");
                        // Reading cPic from the first entry throws if the array is empty or the
                        // field is missing. The catch below then swallows the error, so the
                        // listener is not called in either case.
                        newslist.getJSONObject(0).getString("cPic");

                        List<IndexBannerInfo> indexBannerInfo = gson.fromJson(newslist.toString(), new TypeToken<List<IndexBannerInfo>>() {}.getType());
                        if (indexBannerInfo.size() > 0) {
                            // Only the first banner is passed to the listener.
                            onGetRegAdListener.onSuccess(indexBannerInfo.get(0));
                        }

                    }
                } catch (Exception e) {
                    // The catch takes any Exception, including Gson errors, and only prints it.
                    e.printStackTrace();
                }
            }
        });

    }

    //注册协议
    @Override
    public void getRegXieyi(String url, final onGetRegXieYiListener onGetRegXieYiListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", "");
        // The agreement is picked by Code=registration with borrowId 0, so the request is not tied
        // to a user.
        params.put("Code", "registration");
        params.put("borrowId", "0");
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("getRegXieyi" + "  response=" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // Only status 1 reaches the listener; any other status or a parse
                            // error leaves it uncalled.
                            if (jsonObject.getInt("status") == 1) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                String title = jsonObject1.getString("title");
                                String xieyiUrl = jsonObject1.getString("url");
                                onGetRegXieYiListener.onSuccess(title, xieyiUrl);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //注册
    @Override
    public void reg(final String url, final String phone, final String pwd, final String verifyCode, final String fromCode, final onRegListener onRegListener) {
        // Analytics event recorded on every registration attempt, before the request is sent;
        // event 9005 below is recorded only on success.
        MobclickAgent.onEvent(mContext, "9004");
        ApplicationInfo appInfo = null;
        try {
            // Reads the app's manifest meta-data to find the UMENG_CHANNEL value, which becomes
            // the registration source.
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String qudao = appInfo.metaData.getString("UMENG_CHANNEL");
        // The channel is mapped to the regStyle field: official becomes app-android, and any other
        // channel c becomes act_c. For example, a channel named store1 gives act_store1.
        if (qudao.equals("official")) {
            qudao = "app-android";
        } else {
            qudao = "act_" + qudao;
        }

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("verifyCode", verifyCode);
        params.put("regStyle", qudao);
        params.put("fromCode", fromCode);
        params.put("regType", "1");
        params.put("ip", ToolUtils.getPhoneIp());//获取ip地址
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build().execute(new StringCallback() {
            // Network errors go to onFailure. A reply that fails to parse calls neither callback.
            @Override
            public void onError(Call call, Exception e, int id) {
                onRegListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("REG" + " response=" + response + "    url=" + url);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    if (state == 1) {
                        MobclickAgent.onEvent(mContext, "9005");
                        RegInfo info = new RegInfo();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The secret id is read from the key sercrtId, spelled as it appears in
                        // the reply, and becomes the value stored below.
                        String sercrtid = data.getString("sercrtId");
                        String thisscore;
                        // ThisScore and NextScore fall back to the string 0 when the key is absent
                        // or JSON null, since isNull is true in both cases.
                        if (data.isNull("ThisScore")) {
                            thisscore = "0";
                        } else {
                            thisscore = data.getString("ThisScore");
                        }
                        String nextscore;
                        if (data.isNull("NextScore")) {
                            nextscore = "0";
                        } else {
                            nextscore = data.getString("NextScore");
                        }
                        String cMsg = data.getString("cMsg");
                        // redirect is read from the top level of the reply, not from data. If it
                        // is missing, the JSONException is caught and neither callback runs.
                        String redirect = jsonObject.getString("redirect");
                        info.setSercrtid(sercrtid);
                        info.setThisscore(thisscore);
                        info.setNextscore(nextscore);
                        info.setcMsg(cMsg);
                        info.setRedirect(redirect);
                        info.setDetail(detail);
                        //注册成功将信息写入本地
                        ToolUtils.WriteConfigData(mContext, Constants.SERCETID, sercrtid);//密钥
                        // The in-memory SecretId is set to the value just written to config. All
                        // the writes and the cookie sync finish before onSuccess runs, so the
                        // listener sees the new account's values. The avatar is reset to empty and
                        // the gesture-password flag to false.
                        ToolUtils.SecretId = sercrtid;
                        ToolUtils.WriteConfigData(mContext, Constants.PHONECODE, phone);//手机号
                        ToolUtils.WriteConfigData(mContext, Constants.USERIMGURL, "");//用户头像
                        ToolUtils.WriteConfigData(mContext, Constants.ISGESTUREPWD, false);//手势密码
                        ToolUtils.syncCookie(mContext);
                        onRegListener.onSuccess(info);
                    } else {
                        onRegListener.onFailure(detail, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //获取短信验证码
    @Override
    public void SendSMSCode(String url, String phone, String type, String smstoken, String caedNo, String VoiceType, final onSendSMSCodeListener onSendSMSCodeListener) {

        // caedNo is sent under the key cardNo. smstoken and VoiceType pass through unchanged. The
        // IP is joined with an empty string, so a null IP is sent as the text null.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("cardNo", caedNo);
        params.put("ip", ToolUtils.getPhoneIp() + "");
        params.put("smstoken", smstoken);
        params.put("VoiceType", VoiceType);

        new MyPostFormBuilder(mContext).url(url)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onSendSMSCodeListener.onFailure("接口异常", e);

            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = null;
                try {
                    // Joining with an empty string turns a null body into the text null. That text
                    // fails to parse as an object and reaches onFailure.
                    object = new JSONObject(response + "");
                    String state = object.getString("status");
                    String detail = object.getString("detail");
                    // status is read as a string, so numeric and string values both match. Any
                    // value other than -1 passes detail to onSuccess, and -1 calls neither
                    // callback.
                    if (!state.equals("-1")) {
                        onSendSMSCodeListener.onSuccess(detail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSendSMSCodeListener.onFailure("服务器异常", e);
                }

            }
        });


    }

    /**
     * Banner listener, called at most once with the first banner and never on errors.
     */
    public interface onGetRegAdListener {
        void onSuccess(IndexBannerInfo indexBannerInfo);
    }

    /**
     * Agreement listener, called only for a status 1 reply.
     */
    public interface onGetRegXieYiListener {
        void onSuccess(String title, String xieyiUrl);

    }

    /**
     * e is null when the server replied with a status other than 1, and holds the transport error
     * otherwise.
     */
    public interface onRegListener {
        void onSuccess(RegInfo info);

        void onFailure(String msg, Exception e);
    }

    /**
     * onSuccess receives the server's detail text as its message.
     */
    public interface onSendSMSCodeListener {
        void onSuccess(String msg);

        void onFailure(String msg, Exception e);

    }
}
