/*
 * Loads the user's usable balance and submits a purchase. Each method posts a form to a fixed path
 * built by ToolUtils.getFullApiUrl and reports through its listener from a StringCallback.
 * getUserAmount follows the status/code/detail envelope and has a not-logged-in branch, while
 * buySxm only tells status 1 apart from everything else. Both use the stored Context for the
 * secretId and the request builder; nothing else is kept between calls.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmBuyModel;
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

public class SxmBuyModel implements ISxmBuyModel{

    /**
     * Needed by ToolUtils for the secretId and API path and by MyPostFormBuilder for each request.
     */
    private Context mContext;

    public SxmBuyModel(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * 先获取用户的可用余额
     */
    @Override
    public void getUserAmount(final OnUserAmountLoadListener onUserAmountLoadListener){
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Trade/GetMyAsset")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onUserAmountLoadListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    // code is read even though only the status 0 branch uses it, so a reply
                    // without it is reported as a parse error even on success.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("detail");
                    if (state == 1) {//成功
                        // data must be an array of asset records; only the first is read, and an
                        // empty array is reported as a no-data failure.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            JSONObject userasset = jsonArray.getJSONObject(0);
                            // On Android, getString returns non-string values as text, so a
                            // numeric balance such as 1200.5 reaches the listener as "1200.5".
                            String usableAmount = "" + userasset.getString("xwusableAmount"); //可用余额xwusableAmount
                            onUserAmountLoadListener.onSuccess(usableAmount);
                        } else {
                            onUserAmountLoadListener.onFailure("没有数据", null);
                        }
                    } else if (state == 0) {//失败
                        if (code == 1001) {
                            onUserAmountLoadListener.onNoLogin();
                        } else {
                            onUserAmountLoadListener.onFailure(msg, null);
                        }
                    } else {
                        onUserAmountLoadListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onUserAmountLoadListener.onFailure("解析异常", e);
                }
            }
        });
    }
    /**
     * 用户购买
     * @param rateID 加息券
     * @param prizeID 奖励券
     */
    @Override
    public void buySxm(String money, String rateID, String prizeID, final OnSxmBuyLoadListener onSxmBuyLoadListener){
        // The amount and both coupon ids are put into the form exactly as the caller passes them,
        // with no checks here.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("amount", money);
        params.put("rateID", rateID);
        params.put("prizeID", prizeID);
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "FreeBuy/FreeBuyDo")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onSxmBuyLoadListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only status and detail are read, so every failed purchase, including a lost
                    // login, arrives at onFailure; this listener has no onNoLogin.
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//购买成功
                        JSONObject data = json.getJSONObject("data");
                        // On success both resultUrl and bid must be present; if either is missing,
                        // getString throws and the reply is reported as a parse failure.
                        String url = data.getString("resultUrl");
                        String bid = data.getString("bid");
                        LogUtils.i("buySxm" + url);
                        onSxmBuyLoadListener.onSuccess(url, bid);
                    } else {
                        onSxmBuyLoadListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSxmBuyLoadListener.onFailure("解析失败", e);
                }
            }
        });
    }

    /**
     * Callback for buySxm: url carries the resultUrl field and bid the bid field of the success
     * reply.
     */
    public interface OnSxmBuyLoadListener {
        void onSuccess(String url, String bid);

        void onFailure(String msg, Exception e);
    }
    /**
     * Callback for getUserAmount; the balance arrives as text, and onNoLogin fires only for status
     * 0 with code 1001.
     */
    public interface OnUserAmountLoadListener {
        void onSuccess(String money);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }
}
