/*
 * Fetches two paged lists for the logged-in user: rate coupons and vouchers. Each method posts the
 * stored secretId, the requested page and a fixed page size of 20, then parses the JSON reply in
 * the StringCallback. Each outcome goes to the caller's listener: onSuccess gets the Gson-parsed
 * list and page.totpage, onNoLogin covers status 0 with code 1001, and onFailure covers everything
 * else. The two methods share only the Context, which is used for the secret id, the URL and the
 * request builder.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IUseRateModel;
import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the user's rate coupons (加息券) and vouchers (抵用券). Each page comes back with
 * the total page count from the reply's page object.
 */
public class UseRateModel implements IUseRateModel {

    /**
     * Context used to read the secret id, build the full API URL and construct each request; it is
     * kept for the model's lifetime.
     */
    private Context mContext;

    public UseRateModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 我的加息券：the unused rate coupons.
     */
    @Override
    public void getJxqData(int pageIndex, final OnLoadJxqDataListener onLoadJxqDataListener) {
        // Form fields: secretId identifies the session, and pageIndex is sent exactly as given, so
        // the caller decides where numbering starts.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "20");
        // The request runs asynchronously, so results reach the listener later through this
        // callback, not before the method returns.
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Trade/GetMyRateList")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures pass their exception along, which lets callers tell them
                // apart from server rejections, which arrive with a null exception.
                onLoadJxqDataListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status, code and detail are all read before branching, so a reply missing
                    // any one of them takes the parse-failure path even when status is 1.
                    int status = jsonObject.getInt("status");
                    int code = jsonObject.getInt("code");
                    String detail = jsonObject.getString("detail");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The data array is turned back into a string and handed to Gson with a
                        // TypeToken, so the list elements are built as JiaXiInfo.
                        List<JiaXiInfo> jiaXiInfos = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<JiaXiInfo>>() {
                        }.getType());
                        // totpage is read from the nested page object; if it is absent, the list
                        // already parsed is dropped and the parse-failure path runs instead.
                        int totpage = jsonObject.getJSONObject("page").getInt("totpage");
                        onLoadJxqDataListener.onSuccess(jiaXiInfos, totpage);
                    } else if (status == 0 && code == 1001) {
                        // Status 0 together with code 1001 is the only case reported as needing
                        // login; any other status that is not 1 shows the server's detail text.
                        onLoadJxqDataListener.onNoLogin();
                    } else {
                        onLoadJxqDataListener.onFailure(detail, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures pass a fixed message and the exception, unlike server
                    // rejections.
                    onLoadJxqDataListener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 我的抵用券
     * @param type 1 未使用，2 已使用，其它为全部
     */
    @Override
    public void getDyqData(int pageIndex, int type, final OnLoadDyqDataListener onLoadDyqDataListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "20");
        // Same fields as getJxqData, plus type sent as text; per the doc comment, 1 selects unused
        // vouchers, 2 selects used ones and any other value selects all.
        params.put("type", "" + type);
        // Reply handling mirrors getJxqData, except that the list is parsed as DiYongInfo.
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Trade/GetUserPreferential")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadDyqDataListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    int code = jsonObject.getInt("code");
                    String detail = jsonObject.getString("detail");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<DiYongInfo> diYongInfos = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DiYongInfo>>() {
                        }.getType());
                        int totpage = jsonObject.getJSONObject("page").getInt("totpage");
                        onLoadDyqDataListener.onSuccess(diYongInfos, totpage);
                    } else if (status == 0 && code == 1001) {
                        onLoadDyqDataListener.onNoLogin();
                    } else {
                        onLoadDyqDataListener.onFailure(detail, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadDyqDataListener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * Result contract for getJxqData: the exception in onFailure is null when the server rejected
     * the request and non-null for network or parse errors.
     */
    public interface OnLoadJxqDataListener {
        void onSuccess(List<JiaXiInfo> jiaXiInfos, int totpage);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Result contract for getDyqData, with the same meaning of the onFailure exception as above.
     */
    public interface OnLoadDyqDataListener {
        void onSuccess(List<DiYongInfo> diYongInfos, int totpage);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }
}
