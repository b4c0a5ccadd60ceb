/*
 * Sends two POST requests to URLs the caller supplies, both keyed by bidId plus the secretId from
 * ToolUtils. getData loads a ZRSealInfo, and SaleDo submits the sale. Each response is logged,
 * parsed with org.json and routed by its status field to exactly one listener method. Only getData
 * treats the not-logged-in reply separately. In SaleDo such a reply falls to onFailure with the
 * server's detail.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IZRSaleModel;
import com.fenvivex.caifu.bean.ZRSealInfo;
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
 * 债权转让卖出：读取可转让信息，提交转让。
 */
public class ZRSaleModel implements IZRSaleModel {
    /**
     * Context for ToolUtils.getSecretId and MyPostFormBuilder.
     */
    private Context mContext;

    public ZRSaleModel(Context context) {
        this.mContext = context;
    }

    /**
     * 读取一笔投资（bidId）的可转让信息。
     */
    @Override
    public void getData(String url, String bidId, final OnLoadDataListener onLoadDataListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bidId", bidId);
        // The url is used exactly as passed. Nothing here adds an API path, unlike MainModel and
        // CheckYzmModel, which build theirs with ToolUtils.getFullApiUrl.
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onLoadDataListener.onFailure("SellProduct接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw reply is logged with a SellProduct prefix before parsing, so a
                        // malformed reply can still be inspected.
                        LogUtils.i("SellProduct " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            // code is read for every reply. A reply without a numeric code
                            // therefore fails as a parse error even when status is 1.
                            int code = jsonObject.getInt("code");
                            if (status == 1) {//成功
                                // A missing or non-object data value throws JSONException here and
                                // ends in the parse-failure branch.
                                JSONObject data = jsonObject.getJSONObject("data");
                                ZRSealInfo zrSealInfo = new Gson().fromJson(data.toString(), ZRSealInfo.class);
                                onLoadDataListener.onSuccess(zrSealInfo);
                            } else if (status == 0 && code == 1001) {//未登陆
                                onLoadDataListener.onNoLogin();
                            } else {
                                onLoadDataListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only JSONException is caught. The message names the endpoint so it
                            // can be told apart from server text, which arrives with a null
                            // exception.
                            onLoadDataListener.onFailure("SellProduct解析异常", e);
                        }
                    }
                });
    }

    /**
     * 提交转让：zrbj 转让本金，zrzj 转让总价。成功时返回结果页地址与挂牌 ID。
     */
    @Override
    public void SaleDo(String url, String bidId, String zrbj, String zrzj, final OnSaleListener onSaleListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bidId", bidId);
        // zrbj is sent as amount and zrzj as price. Both stay strings, and no formatting or
        // validation happens here.
        params.put("amount", zrbj);
        params.put("price", zrzj);
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onSaleListener.onFailure("SellProductDo接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("SellProductDo " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            if (status == 1) {//转让成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Success needs both resultUrl and bid inside data. If either is
                                // missing, the sale is reported as a parse failure even though
                                // status was 1.
                                onSaleListener.onSuccess(data.getString("resultUrl"), data.getString("bid"));
                            } else {
                                // Every status other than 1 arrives here with a null exception,
                                // including a reply with code 1001.
                                onSaleListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSaleListener.onFailure("SellProductDo解析异常", e);
                        }
                    }
                });
    }

    /**
     * Listener for getData. onNoLogin takes no arguments and fires only for status 0 with code
     * 1001.
     */
    public interface OnLoadDataListener {
        void onSuccess(ZRSealInfo zrSealInfo);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * onFailure 的异常为 null 时，msg 是服务器给用户的提示。
     */
    public interface OnSaleListener {
        /**
         * Receives data.resultUrl and data.bid from SaleDo, in that order.
         */
        void onSuccess(String url, String bidId);

        void onFailure(String msg, Exception e);
    }
}
