/*
 * Each method builds a form from the secretId and its own fields, posts it with MyPostFormBuilder,
 * then parses the reply with org.json and routes on status. The two purchases differ only in the
 * key for the product id, NewProductId for plans and id for projects. Both have the same success
 * shape, data.resultUrl and data.bid. getUserAmount alone separates the not-logged-in reply and
 * reads an array, and getXieYi returns a title and URL. Every branch calls exactly one listener
 * method.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IPropertyBuyModel;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plan and project purchases, the usable balances and the purchase agreement. The caller passes
 * the full URL of each request; the secretId is read here from the stored session.
 */
public class PropertyBuyModel implements IPropertyBuyModel {

    /**
     * Context given to ToolUtils.getSecretId and MyPostFormBuilder on each call.
     */
    private Context mContext;

    public PropertyBuyModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 计划购买
     * @param rateID 加息券，"0"为不使用
     * @param prizeID 抵用券，"0"为不使用
     */
    @Override
    public void buyPlan(String url, String planId, String amount, String rateID, String prizeID, final OnBuyPlanListener onBuyPlanListener) {
        // A new map is built for each call. All five values go out as strings, so amount must
        // already be text the caller has formatted, for example "1000".
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // The plan id goes under NewProductId, unlike buyProject, which uses id.
        params.put("NewProductId", planId);
        params.put("amount", amount);
        params.put("rateID", rateID);
        params.put("prizeID", prizeID);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures pass the library's exception, while server rejections below
                // pass null. A caller can tell the two apart this way.
                onBuyPlanListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw reply with a buyPlan prefix, before any parsing.
                LogUtils.i("buyPlan" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    // detail is read before the status check, so it must be present even on
                    // success. Otherwise the reply is reported as a parse failure.
                    String msg = json.getString("detail");
                    if (state == 1) {//购买成功
                        JSONObject data = json.getJSONObject("data");
                        // With status 1, a data object that lacks resultUrl or bid still throws
                        // and is reported through onFailure as a parse failure.
                        onBuyPlanListener.onSuccess(data.getString("resultUrl"), data.getString("bid"));
                    } else {
                        // Any status other than 1 passes the server's detail text with a null
                        // exception.
                        onBuyPlanListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught here.
                    onBuyPlanListener.onFailure("解析失败", e);
                }
            }
        });
    }

    /**
     * 项目购买：the project id goes under "id", as in the project detail request.
     */
    @Override
    public void buyProject(String url, String projectId, String amount, String rateID, String prizeID, final OnBuyProjectListener onBuyProjectListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // The project id is sent under id. The other four fields match buyPlan.
        params.put("id", projectId);
        params.put("amount", amount);
        params.put("rateID", rateID);
        params.put("prizeID", prizeID);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onBuyProjectListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The buyProject prefix keeps the two purchase replies apart in the log.
                LogUtils.i("buyProject" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//购买成功
                        JSONObject data = json.getJSONObject("data");
                        // Same success shape as buyPlan: the listener receives resultUrl, then
                        // bid.
                        onBuyProjectListener.onSuccess(data.getString("resultUrl"), data.getString("bid"));
                    } else {
                        onBuyProjectListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onBuyProjectListener.onFailure("解析失败", e);
                }
            }
        });
    }

    /**
     * 可用余额：both usable balances of the first asset entry, passed on as the raw strings.
     */
    @Override
    public void getUserAmount(String url, final OnLoadUserAmount onLoadUserAmount) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadUserAmount.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    // code is read for every reply, including successes, so a reply without it is
                    // a parse failure.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("detail");
                    if (state == 1) {//成功
                        // On success, data must be an array. Only its first element is read, and
                        // any later elements are ignored.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            JSONObject userasset = jsonArray.getJSONObject(0);
                            // Both fields are passed on as the strings getString returns, without
                            // parsing them as numbers. If the JSON holds a number, getString
                            // converts it to its string form.
                            onLoadUserAmount.onSuccess("" + userasset.getString("xwusableAmount"),
                                    "" + userasset.getString("hurusableAmount"));
                        } else {
                            // An empty array is reported as a failure with a null exception, not
                            // as a zero balance.
                            onLoadUserAmount.onFailure("没有数据", null);
                        }
                    } else if (state == 0 && code == 1001) {
                        onLoadUserAmount.onNoLogin();
                    } else {
                        onLoadUserAmount.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadUserAmount.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 协议：the agreement of a product for the given contract code, as title and page URL.
     */
    @Override
    public void getXieYi(String url, String borrowId, String code, final OnLoadXiYiListener onLoadXiYiListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("borrowId", borrowId);
        params.put("code", code);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadXiYiListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    // Success needs data.title and data.url. If either is missing, the reply
                    // becomes a parse failure.
                    if (state == 1) {
                        JSONObject data = json.getJSONObject("data");
                        onLoadXiYiListener.onSuccess(data.getString("title"), data.getString("url"));
                    } else {
                        // The server's detail is passed with a null exception.
                        onLoadXiYiListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadXiYiListener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * Listener for buyPlan. On failure the exception is the network or parse cause, or null when
     * the server rejected the purchase.
     */
    public interface OnBuyPlanListener {
        void onSuccess(String resultUrl, String bid);

        void onFailure(String msg, Exception e);
    }

    /**
     * Same shape as OnBuyPlanListener, kept as a separate type for buyProject.
     */
    public interface OnBuyProjectListener {
        void onSuccess(String resultUrl, String bid);

        void onFailure(String msg, Exception e);
    }

    /**
     * Listener for getUserAmount. The strings arrive as xwusableAmount, then hurusableAmount, and
     * onNoLogin takes no arguments.
     */
    public interface OnLoadUserAmount {
        void onSuccess(String xwusableAmount, String hurusableAmount);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Listener for getXieYi, which receives the agreement title and then its page URL.
     */
    public interface OnLoadXiYiListener {
        void onSuccess(String title, String url);

        void onFailure(String msg, Exception e);
    }
}
