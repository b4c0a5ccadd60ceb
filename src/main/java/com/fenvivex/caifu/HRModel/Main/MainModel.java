/*
 * Posts a pageCode and the secretId to the Cms/TopNotice path and reports the result through
 * onLoadYiJiGongGaoListener. The response callback first checks status. It then maps the data
 * array to YiJiGongGaoInfo objects with Gson. A network error, a status other than 1, a parse
 * error and an empty list all end in onFailure.
 */
package com.fenvivex.caifu.HRModel.Main;

import android.content.Context;

import com.fenvivex.caifu.bean.YiJiGongGaoInfo;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MainModel implements IMainModel {
    /**
     * Context passed to ToolUtils and MyPostFormBuilder on every request.
     */
    private Context mContext;

    public MainModel(Context context) {
        mContext = context;
    }

    /**
     * 某个页面（pageCode）的一级公告；没有公告也走 onFailure
     */
    @Override
    public void getYiJiGongGao(String pageCode, final onLoadYiJiGongGaoListener onLoadYiJiGongGaoListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("pageCode", pageCode);
        // The result comes back later through the callback, not as a return value, and each branch
        // below calls the listener once.
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "Cms/TopNotice")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadYiJiGongGaoListener.onFailure("网络异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                List<YiJiGongGaoInfo> yiJiGongGaoInfos;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than 1 goes to onFailure with the server's detail text and
                    // a null exception. detail is read only on this path, so a successful reply
                    // need not carry it.
                    if (jsonObject.getInt("status") != 1) {
                        onLoadYiJiGongGaoListener.onFailure(jsonObject.getString("detail"), null);
                        return;
                    }
                    // The data array is turned back into a string so that Gson can map it to a
                    // List of YiJiGongGaoInfo through the TypeToken.
                    yiJiGongGaoInfos = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                            new TypeToken<List<YiJiGongGaoInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    // This catches Exception rather than only JSONException, so Gson mapping
                    // errors land here as well as missing status or data keys.
                    onLoadYiJiGongGaoListener.onFailure("数据处理异常", e);
                    return;
                }
                // An empty data array goes to onFailure with a null exception, so onSuccess always
                // receives at least one item.
                if (yiJiGongGaoInfos.isEmpty()) {
                    onLoadYiJiGongGaoListener.onFailure("暂无公告", null);
                } else {
                    onLoadYiJiGongGaoListener.onSuccess(yiJiGongGaoInfos);
                }
            }
        });
    }

    /**
     * onFailure gets a message and its cause. The cause is null when the server rejected the
     * request or the list was empty.
     */
    public interface onLoadYiJiGongGaoListener {
        void onSuccess(List<YiJiGongGaoInfo> yiJiGongGaoInfos);

        void onFailure(String msg, Exception e);
    }
}
