/*
 * Each network method builds a form with the secretId and posts it through MyPostFormBuilder. In
 * the callback it parses the reply with org.json and maps data with Gson through a TypeToken.
 * loadPlanList alone posts to a fixed path built by ToolUtils.getFullApiUrl, and it alone writes
 * no log line. The others use the URL the caller passes. loadPlanBot makes no request: it reads
 * cached config and calls its listener before it returns. DingqiListModel inherits every method
 * unchanged.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ITouziListModel;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.FPlanInfo;
import com.fenvivex.caifu.bean.FProListInfo;
import com.fenvivex.caifu.bean.SxmIndexInfo;
import com.fenvivex.caifu.bean.ZRListInfo;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资列表：产品列表、转让列表（按 pageIndex 分页，回传总页数 page.totpage）、计划列表、随心买首页数据，
 * 以及缓存框架配置里的底部栏。status 为 1 是成功，其余把服务器的 detail 交给 onFailure。
 * onFailure 总带一个异常（失败时用 detail 做消息），调用方可以把它当非空用。
 */
public class TouZiListModel implements ITouziListModel {

    /**
     * Context used for the secretId, the plan list URL, the request builder and the cached config
     * read.
     */
    private Context mContext;

    public TouZiListModel(Context context) {
        this.mContext = context;
    }

    /**
     * 产品列表的一页
     */
    @Override
    public void loadProList(String url, int pageIndex, final OnLoadProListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // pageIndex is sent as text, so page 3 becomes the form value "3". No bounds are checked
        // here.
        params.put("pageIndex", pageIndex + "");
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw reply with a loadProList prefix before parsing.
                LogUtils.i("loadProList " + response);
                // A new Gson is created for each reply, so no state is kept between calls.
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//成功
                        JSONArray data = json.getJSONArray("data");
                        List<FProListInfo> fProListInfos = gson.fromJson(data.toString(), new TypeToken<List<FProListInfo>>() {
                        }.getType());
                        // totpage is read after the items are mapped. If page or totpage is
                        // missing, the parsed list is dropped and onFailure reports a parse error.
                        int totpage = json.getJSONObject("page").getInt("totpage");
                        listener.onSuccess(fProListInfos, totpage);
                    } else {
                        // The exception wraps the same detail text, so e.getMessage() equals msg
                        // here. A caller that logs only the exception still sees the server's
                        // words.
                        listener.onFailure(msg, new Exception(msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors pass the original JSONException as the cause.
                    listener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 转让列表的一页
     */
    @Override
    public void loadzrList(String url, int pageIndex, final OnLoadZrListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // Same paging as loadProList: the index goes out as text, and totpage comes back from
        // page.totpage.
        params.put("pageIndex", pageIndex + "");
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw reply with a loadzrList prefix.
                LogUtils.i("loadzrList " + response);
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//成功
                        JSONArray data = json.getJSONArray("data");
                        List<ZRListInfo> zrListInfos = gson.fromJson(data.toString(), new TypeToken<List<ZRListInfo>>() {
                        }.getType());
                        // A reply without page.totpage ends in the parse branch even when data was
                        // valid.
                        int totpage = json.getJSONObject("page").getInt("totpage");
                        listener.onSuccess(zrListInfos, totpage);
                    } else {
                        listener.onFailure(msg, new Exception(msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 计划列表
     */
    @Override
    public void loadPlanList(final OnLoadPlanListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // This is the only method with a fixed endpoint, built from the context and the
        // AssetProduct/GetNewProductListView path. DingqiListModel callers get this same request.
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, "AssetProduct/GetNewProductListView"))
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // No log line is written for this reply, unlike the other list requests.
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//成功
                        JSONArray data = json.getJSONArray("data");
                        List<FPlanInfo> fPlanInfos = gson.fromJson(data.toString(), new TypeToken<List<FPlanInfo>>() {
                        }.getType());
                        // No paging here: no totpage is read, and the listener gets only the list.
                        listener.onSuccess(fPlanInfos);
                    } else {
                        listener.onFailure(msg, new Exception(msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 随心买首页数据
     */
    @Override
    public void loadsxmIndex(String url, final OnLoadSxmIndexListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("loadsxmIndex " + response);
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {//成功
                        // Here data is an object, not an array, and it maps onto a single
                        // SxmIndexInfo.
                        JSONObject data = json.getJSONObject("data");
                        SxmIndexInfo sxmIndexInfo = gson.fromJson(data.toString(), new TypeToken<SxmIndexInfo>() {
                        }.getType());
                        listener.onSuccess(sxmIndexInfo);
                    } else {
                        listener.onFailure(msg, new Exception(msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 底部栏：启动时缓存的框架配置 {"android":{code:[...]}} 里名为 code 的列表（如 trade_bottom）。
     */
    @Override
    public void loadPlanBot(String code, OnLoadPlanBotListener listener) {
        // The config is read without any network request, so the listener is called before this
        // method returns.
        String locajson = ToolUtils.ReadConfigStringData(mContext, Constants.LISTCONFIG_CF, "");
        // An empty string counts as no cached config and is reported without trying to parse.
        if (locajson.equals("")) {
            listener.onFailure("没有缓存的框架数据", new Exception("没有缓存的框架数据"));
            return;
        }
        try {
            // Walks the android object, then the array keyed by code. A missing key at either
            // level, or a value that is not an array, throws JSONException.
            JSONArray bot = new JSONObject(locajson).getJSONObject("android").getJSONArray(code);
            // Each array element maps to a NewFrameInfo. An empty array gives an empty list, which
            // still reaches onSuccess.
            List<NewFrameInfo> newFrameInfos = new Gson().fromJson(bot.toString(), new TypeToken<List<NewFrameInfo>>() {
            }.getType());
            listener.onSuccess(newFrameInfos);
        } catch (JSONException e) {
            // The message ends with the requested code, so a missing trade_bottom entry gives a
            // message ending in trade_bottom.
            listener.onFailure("缓存框架数据解析失败" + code, e);
        }
    }

    /**
     * Listener for loadProList. totpage comes from page.totpage in the same reply.
     */
    public interface OnLoadProListListener {
        void onSuccess(List<FProListInfo> fProInfos, int totpage);

        void onFailure(String msg, Exception e);
    }

    /**
     * Listener for loadzrList, with the same totpage rule as the product list.
     */
    public interface OnLoadZrListListener {
        void onSuccess(List<ZRListInfo> zrListInfos, int totpage);

        void onFailure(String msg, Exception e);
    }

    /**
     * Listener for loadPlanList. No page count is passed.
     */
    public interface OnLoadPlanListListener {
        void onSuccess(List<FPlanInfo> fPlanInfos);

        void onFailure(String msg, Exception e);
    }

    /**
     * Listener for loadsxmIndex, which receives the single mapped object.
     */
    public interface OnLoadSxmIndexListener {
        void onSuccess(SxmIndexInfo sxmIndexInfo);

        void onFailure(String msg, Exception e);
    }

    /**
     * Listener for loadPlanBot, called on the same thread as loadPlanBot before it returns.
     */
    public interface OnLoadPlanBotListener {
        void onSuccess(List<NewFrameInfo> newFrameInfos);

        void onFailure(String msg, Exception e);
    }
}
