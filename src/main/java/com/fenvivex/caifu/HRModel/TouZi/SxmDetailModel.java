/*
 * Loads the Sxm detail bean and its share content. Each method posts a form to a URL the caller
 * passes in and reports through a listener from a StringCallback. getSxmDetail sends the secretId
 * and maps data onto SxmDetailInfo with Gson, while getShareContent copies four fields of data
 * into a ShareContentInfo. Both treat status 1 as success and every other status as failure with
 * the server's detail text, and neither reads a code field. The Context from the constructor is
 * the only state.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmDetailModel;
import com.fenvivex.caifu.bean.ShareContentInfo;
import com.fenvivex.caifu.bean.SxmDetailInfo;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SxmDetailModel implements ISxmDetailModel {

    /**
     * Used by the request builder and, in getSxmDetail, for the secretId lookup.
     */
    private Context mContext;

    public SxmDetailModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取随心取详细信息
     * @param url
     * @param onLoadSxmDetailListener
     */
    @Override
    public void getSxmDetail(String url, final OnLoadSxmDetailListener onLoadSxmDetailListener) {
        Map<String, String> params = new HashMap<>();
        // secretId is the only form field this request sends.
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadSxmDetailListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    // Example: {"status":1,"data":{...}} reaches onSuccess;
                    // {"status":0,"detail":"..."} reaches onFailure with that detail, because no
                    // code is checked here.
                    if (state == 1) {//成功
                        JSONObject data = json.getJSONObject("data");
                        // Gson fills SxmDetailInfo from the data object's string form; a data
                        // value that is not an object throws JSONException and ends in the catch.
                        SxmDetailInfo sxmDetail = gson.fromJson(data.toString(), new TypeToken<SxmDetailInfo>() {
                        }.getType());
                        onLoadSxmDetailListener.onSuccess(sxmDetail);
                    } else {
                        onLoadSxmDetailListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadSxmDetailListener.onFailure("解析异常", e);
                }
            }
        });
    }
    /**
     * 分享
     */
    @Override
    public void getShareContent(String url, String ptype, String pid, String secretid, final OnShareContentlListener onShareContentlListener) {
        Map<String, String> params = new HashMap<>();
        // Same request as the share call in PropertyDetailModel; the caller supplies the secret
        // id, sent under the lower-case key secretid.
        params.put("ptype", ptype);
        params.put("pid", pid);
        params.put("secretid", secretid);
        LogUtils.i("getShareContent  params=ptype=" + ptype + "   pid=" + pid);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("getShareContent  e=" + e);
                // This listener's onFailure takes only a message, so the exception is recorded
                // only by the log line above.
                onShareContentlListener.onFailure("服务器异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("getShareContent response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {
                        ShareContentInfo shareContent = new ShareContentInfo();
                        JSONObject data = json.getJSONObject("data");
                        // isNull covers both a missing key and JSON null, so either one becomes an
                        // empty string instead of a parse failure.
                        shareContent.setClickUrl(data.isNull("url") ? "" : data.getString("url"));
                        shareContent.setDscription(data.isNull("content") ? "" : data.getString("content"));
                        shareContent.setImgUrl(data.isNull("image") ? "" : data.getString("image"));
                        shareContent.setTitle(data.isNull("title") ? "" : data.getString("title"));
                        onShareContentlListener.onSuccess(shareContent);
                    } else {
                        onShareContentlListener.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception is not passed on here either; only the printed stack trace
                    // records it.
                    onShareContentlListener.onFailure("获取数据异常");
                }
            }
        });
    }

    /**
     * Share callback whose onFailure carries only a message, unlike the share listener in
     * PropertyDetailModel.
     */
    public interface OnShareContentlListener {
        void onSuccess(ShareContentInfo shareContent);

        void onFailure(String msg);

        void onNoLogin();
    }



    /**
     * Callback for getSxmDetail; the exception is null when the server reported the failure and
     * set for transport or parse errors.
     */
    public interface OnLoadSxmDetailListener {
        void onSuccess(SxmDetailInfo sxmDetail);

        void onFailure(String msg, Exception e);
    }
}
