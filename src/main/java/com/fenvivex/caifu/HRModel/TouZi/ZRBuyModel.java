/*
 * Sends two requests to URLs supplied by the caller: one submits the purchase of a transferred
 * claim, the other reads the user's usable balance. Both post the stored secretId taken through
 * the shared Context and parse the JSON reply in a StringCallback before calling the given
 * listener. Purchase replies only tell status 1 from any other status, while the balance request
 * also reports status 0 with code 1001 as not logged in.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IZRBuyModel;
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
 * Buying a transferred claim and the usable balance for it. The caller passes the full URL.
 */
public class ZRBuyModel implements IZRBuyModel {

    /**
     * Context used for the secret id and the request builder; it is not used to build URLs here
     * because callers pass them in full.
     */
    private Context mContext;

    public ZRBuyModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 购买转让
     * @param transferBorrowId 转让标id
     * @param amount 购买本金
     * @param totalAmount 实付总额（本金加溢价）
     */
    @Override
    public void buyZR(String url, String transferBorrowId, String amount, String totalAmount, final OnBuyZRListener onBuyZRListener) {
        // transferBorrowId, amount and totalAmount are forwarded as the caller's strings, with no
        // check or formatting here.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("transferBorrowId", transferBorrowId);
        params.put("amount", amount);
        params.put("totalAmount", totalAmount);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onBuyZRListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw purchase reply is logged before parsing.
                LogUtils.i("buyZR" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only status and detail are read and code is never checked, so a
                    // not-logged-in reply reaches onFailure with its detail text.
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//购买成功
                        JSONObject data = json.getJSONObject("data");
                        // On success both resultUrl and bid must be present in data; a missing key
                        // sends the call to the parse-failure path instead of onSuccess.
                        onBuyZRListener.onSuccess(data.getString("resultUrl"), data.getString("bid"));
                    } else {
                        onBuyZRListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onBuyZRListener.onFailure("解析失败", e);
                }
            }
        });
    }

    /**
     * 可用余额：xwusableAmount of the first asset entry, as the raw string.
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
                    // code is required here although it only feeds the not-logged-in check; a
                    // reply without it is treated as a parse failure.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("detail");
                    if (state == 1) {//成功
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first entry in the array is used; an empty array is reported as
                        // a failure with a null exception rather than as a zero balance.
                        if (jsonArray.length() > 0) {
                            onLoadUserAmount.onSuccess("" + jsonArray.getJSONObject(0).getString("xwusableAmount"));
                        } else {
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
     * Purchase outcome: resultUrl and bid come from the reply's data object, and there is no
     * separate not-logged-in callback.
     */
    public interface OnBuyZRListener {
        void onSuccess(String resultUrl, String bid);

        void onFailure(String msg, Exception e);
    }

    /**
     * Balance outcome: the amount arrives as the server's string, unparsed.
     */
    public interface OnLoadUserAmount {
        void onSuccess(String usableAmount);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }
}
