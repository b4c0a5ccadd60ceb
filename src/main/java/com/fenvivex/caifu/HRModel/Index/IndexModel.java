/*
 * Loads page data from the server and builds layout lists from a cached config, reporting outcomes
 * through nested listener interfaces instead of return values. loadIndexData and
 * getServiceFrameInfo post the secretId as a form through MyPostFormBuilder, read the status field
 * of the JSON reply, and hand the parsed pieces to their listener. The two JSON objects that
 * getServiceFrameInfo delivers match the first two parameters of loadFrameInfoData. That method
 * reads the config text cached under Constants.LISTCONFIG_CF, parses its android sections with
 * Gson, and uses those objects to filter and mark entries. The only shared state is the Context,
 * which supplies the secretId and the cache.
 */
package com.fenvivex.caifu.HRModel.Index;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.AdverContentInfo;
import com.fenvivex.caifu.bean.BuyRecordInfo;
import com.fenvivex.caifu.bean.IndexBannerInfo;
import com.fenvivex.caifu.bean.IndexProInfo;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds nothing but the Context; each call builds its own request and its own Gson, so no parse
 * results are shared between calls.
 */
public class IndexModel implements IIndexModel {

    /**
     * ToolUtils uses it for the secretId and the cached config, and MyPostFormBuilder uses it to
     * build each request.
     */
    private Context mContext;

    public IndexModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Posts the secretId to the given url and splits the data object into banner, read-text and
     * unread-count parts. Each part is parsed in its own try block, so a part that is missing or
     * malformed leaves that value null (or 0 for the count) without failing the others.
     */
    @Override
    public void loadIndexData(String url, final OnLoadIndexDataListener onLoadIndexDataListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        LogUtils.i("loadIndexData_url   " + url);
        new MyPostFormBuilder(mContext)
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Transport failures reach the listener with a fixed message and the
                    // exception.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onLoadIndexDataListener.onFailure("接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("loadIndexData_url  response= " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status, detail and code are all read before the branch, so a reply
                            // missing any of them throws and is reported as a parse error, even
                            // when status is 1.
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            int code = jsonObject.getInt("code");
                            if (status == 1) {
                                Gson gson = new Gson();
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                                // Nothing in this method fills this or buyRecordInfos, so the
                                // listener receives null for both.
                                IndexProInfo indexProInfo = null;

                                //底部广告 一个
                                IndexBannerInfo botBannerInfo = null;
                                try {
                                    // get throws when the key is absent, and a JSON null prints as
                                    // the text null; in either case botBannerInfo stays null. An
                                    // empty array also ends here: get(0) throws and the empty
                                    // catch keeps null. Only the first element is used.
                                    if (!jsonObject1.get("bannerBottom").toString().equals("null")) {
                                        JSONArray jsonArray = jsonObject1.getJSONArray("bannerBottom");
                                        List<IndexBannerInfo> indexBannerInfo = gson.fromJson(jsonArray.toString(), new TypeToken<List<IndexBannerInfo>>() {
                                        }.getType());
                                        botBannerInfo = indexBannerInfo.get(0);
                                    }
                                } catch (Exception e) {
                                }

                                List<AdverContentInfo> readTexts = null;
                                try {
                                    // Unlike the banners, the whole readText list is kept, and an
                                    // empty array gives an empty list rather than null.
                                    if (!jsonObject1.get("readText").toString().equals("null")) {
                                        JSONArray jsonArray = jsonObject1.getJSONArray("readText");
                                        readTexts = gson.fromJson(jsonArray.toString(), new TypeToken<List<AdverContentInfo>>() {
                                        }.getType());
                                    }
                                } catch (Exception e) {
                                }

                                //中间1个广告
                                AdverContentInfo centerBannerInfo = null;
                                try {
                                    // Same rule as bannerBottom: only the first element is used,
                                    // and the value stays null when the key is absent, JSON null
                                    // or an empty array.
                                    if (!jsonObject1.get("bannerCenter").toString().equals("null")) {
                                        JSONArray jsonArray = jsonObject1.getJSONArray("bannerCenter");
                                        List<AdverContentInfo> adverContentInfo = gson.fromJson(jsonArray.toString(), new TypeToken<List<AdverContentInfo>>() {
                                        }.getType());
                                        centerBannerInfo = adverContentInfo.get(0);
                                    }
                                } catch (Exception e) {
                                }

                                //顶部广告
                                List<AdverContentInfo> topBannerInfos = null;
                                try {
                                    if (!jsonObject1.get("bannerTop").toString().equals("null")) {
                                        //顶部轮播各广告图片数据。
                                        JSONArray jsonArray = jsonObject1.getJSONArray("bannerTop");

                                        // Every bannerTop entry is kept, in the order the server
                                        // sent them.
                                        topBannerInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<AdverContentInfo>>() {
                                        }.getType());
                                    }
                                } catch (Exception e) {
                                }


                                List<BuyRecordInfo> buyRecordInfos = null;

                                int unReadMessageCount = 0;
                                try {
                                    // A missing or non-numeric count leaves 0.
                                    unReadMessageCount = jsonObject1.getInt("unReadMessageCount");
                                } catch (Exception e) {
                                }

                                onLoadIndexDataListener.onSuccess(topBannerInfos, centerBannerInfo,
                                        botBannerInfo, indexProInfo, readTexts, unReadMessageCount, buyRecordInfos);
                            } else if (status == 0) {

                                // Status 0 with code 1001 is the only case routed to OnNoLogin;
                                // any other code, for example status 0 with code 1002, passes the
                                // server's detail text with no exception.
                                if (code == 1001) {
                                    onLoadIndexDataListener.OnNoLogin();
                                } else {
                                    onLoadIndexDataListener.onFailure(detail, null);
                                }

                            } else {
                                // Statuses other than 0 and 1 count as failures whatever the code
                                // is.
                                onLoadIndexDataListener.onFailure(detail, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any throw from parsing lands here, including getJSONObject("data")
                            // on a success reply. Because the listener calls sit inside this try,
                            // an exception thrown by the listener's own onSuccess is also caught
                            // and reported here as a parse failure.
                            onLoadIndexDataListener.onFailure("解析异常", e);
                        }
                    }
                });
    }

    /**
     * Posts the secretId and delivers the dicOne and dicTwo entries of data; each is null when
     * absent or not an object, and both may be null.
     */
    @Override
    public void getServiceFrameInfo(String url, final OnGetFrameInfoDataListener onGetFrameInfoDataListener) {

        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext)
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onGetFrameInfoDataListener.onFailure("接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.i("getServiceFrameInfo" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Unlike loadIndexData, code is not read here, so a not-logged-in
                            // reply goes to onFailure with the detail text from optString, which
                            // does not throw when detail is absent.
                            int status = jsonObject.getInt("status");
                            if (status == 1) {

                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                JSONObject dicone = null;
                                try {
                                    dicone = jsonObject1.getJSONObject("dicOne");
                                } catch (Exception e) {
                                }
                                JSONObject dictwo = null;
                                try {
                                    dictwo = jsonObject1.getJSONObject("dicTwo");
                                } catch (Exception e) {
                                }
                                // A success reply with neither key still calls onSuccess(null,
                                // null), which loadFrameInfoData handles as the no-filtering case.
                                onGetFrameInfoDataListener.onSuccess(dicone, dictwo);
                            } else {
                                onGetFrameInfoDataListener.onFailure(jsonObject.optString("detail"), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on the caller's thread with no request: it reads the cached config text, parses five
     * optional lists from its android object, then applies dicone and dictwo depending on which of
     * them is null.
     */
    @Override
    public void loadFrameInfoData(JSONObject dicone, JSONObject dictwo, OnLoadFrameInfoDataListener onLoadFrameInfoDataListener) {
        // The empty default doubles as the nothing-cached signal handled by the final else.
        String locajson = ToolUtils.ReadConfigStringData(mContext, Constants.LISTCONFIG_CF, "");
        Gson gson = new Gson();
        if (!locajson.equals("")) {
            try {
                List<NewFrameInfo> index_frameInfos = null;//普通框架
                // Collects only the index_1 entries whose kj_id is a key in dicone; the listener
                // gets this list instead of index_frameInfos whenever dicone is non-null.
                List<NewFrameInfo> index_frameInfos_a = new ArrayList<>();//普通框架
                List<NewFrameInfo> mCornerArray = null;//轮播下面的框架
                List<NewFrameInfo> home_back_frameInfos = null;//首页背景框架
                List<NewFrameInfo> bot_ad_frameInfos = null;//首页广告条
                List<NewFrameInfo> more_frameInfo = null; // 更多的咨询查看
                // Stays false unless dictwo has a key equal to the kj_id of some index_2 entry.
                boolean isShowXuanfu = false;//悬浮广告

                JSONObject jsonObject = new JSONObject(locajson);
                // A missing android object throws into the outer catch and is reported as a cache
                // parse failure, while each list below is optional and stays null on any error.
                JSONObject android = jsonObject.getJSONObject("android");
                try {
                    JSONArray index = android.getJSONArray("index_1");
                    index_frameInfos = gson.fromJson(index.toString(), new TypeToken<List<NewFrameInfo>>() {
                    }.getType());
                } catch (Exception e) {
                }
                try {
                    JSONArray kj_array = android.getJSONArray("index_2");
                    mCornerArray = gson.fromJson(kj_array.toString(), new TypeToken<List<NewFrameInfo>>() {
                    }.getType());
                } catch (Exception e) {
                }
                try {
                    JSONArray home_back = android.getJSONArray("home_back");
                    home_back_frameInfos = gson.fromJson(home_back.toString(), new TypeToken<List<NewFrameInfo>>() {
                    }.getType());
                } catch (Exception e) {
                }
                try {
                    JSONArray bot_ad = android.getJSONArray("index_bottom");
                    bot_ad_frameInfos = gson.fromJson(bot_ad.toString(), new TypeToken<List<NewFrameInfo>>() {
                    }.getType());
                } catch (Exception e) {
                }
                try {
                    JSONArray tjyd_more_array = android.getJSONArray("index_tjyd_more");
                    more_frameInfo = gson.fromJson(tjyd_more_array.toString(), new TypeToken<List<NewFrameInfo>>() {
                    }.getType());
                } catch (Exception e) {

                }

                // Four cases by which objects are present: with neither, the parsed lists pass
                // unchanged; dicone alone filters index_1; dictwo alone only sets isShowXuanfu;
                // with both, both steps run.
                if (dicone == null && dictwo == null) {
                    onLoadFrameInfoDataListener.onSuccess(index_frameInfos, mCornerArray, isShowXuanfu,
                            bot_ad_frameInfos, home_back_frameInfos, more_frameInfo);
                } else if (dicone != null && dictwo == null) {

                    // If index_1 was absent, index_frameInfos is null, the size call throws, and
                    // the outer catch reports the failure. Example: kj_ids a, b and c with dicone
                    // {a: x} give a list holding only a, with des x and isdefaultshow 1; b and c
                    // are marked 0 and left out.
                    for (int i = 0; i < index_frameInfos.size(); i++) {
                        NewFrameInfo frameInfo = index_frameInfos.get(i);
                        //如果key中有相应的Kj_id
                        if (dicone.has(index_frameInfos.get(i).getKj_id())) {
                            frameInfo.setDes(dicone.getString(index_frameInfos.get(i).getKj_id()));
                            frameInfo.setIsdefaultshow("1");//0 1
                            index_frameInfos_a.add(frameInfo);
                        } else {
                            frameInfo.setIsdefaultshow("0");//0 1
                            frameInfo.setDes(index_frameInfos.get(i).getDes());
                        }
                    }

                    // The filtered list replaces index_1, while the index_2, bottom, background
                    // and more lists pass through as parsed.
                    onLoadFrameInfoDataListener.onSuccess(index_frameInfos_a, mCornerArray, isShowXuanfu, bot_ad_frameInfos, home_back_frameInfos, more_frameInfo);
                } else if (dicone == null && dictwo != null) {

                    // Stops at the first index_2 entry whose kj_id is a key of dictwo; only the
                    // key's presence counts, not its value. With kj_ids p and q and dictwo holding
                    // only q, p leaves the flag false, then q sets it true and breaks. An empty
                    // index_2 leaves the flag false.
                    for (int i = 0; i < mCornerArray.size(); i++) {
                        NewFrameInfo mCornerFrameInfo = mCornerArray.get(i);
                        if (dictwo.has(mCornerFrameInfo.getKj_id())) {
                            isShowXuanfu = true;
                            break;
                        } else {
                            isShowXuanfu = false;
                        }
                    }
                    // In this case index_1 is passed unfiltered, so its entries keep the des and
                    // isdefaultshow values they were parsed with.
                    onLoadFrameInfoDataListener.onSuccess(index_frameInfos, mCornerArray, isShowXuanfu, bot_ad_frameInfos, home_back_frameInfos, more_frameInfo);

                } else {


                    // The same filtering as the dicone-only case, done before the dictwo scan.
                    for (int i = 0; i < index_frameInfos.size(); i++) {
                        NewFrameInfo frameInfo = index_frameInfos.get(i);
                        //如果key中有相应的Kj_id
                        if (dicone.has(index_frameInfos.get(i).getKj_id())) {
                            frameInfo.setDes(dicone.getString(index_frameInfos.get(i).getKj_id()));
                            frameInfo.setIsdefaultshow("1");//0 1
                            index_frameInfos_a.add(frameInfo);
                        } else {
                            frameInfo.setIsdefaultshow("0");//0 1
                            frameInfo.setDes(index_frameInfos.get(i).getDes());
                        }
                    }

                    // The same scan as the dictwo-only case; it runs over mCornerArray, not over
                    // the filtered list.
                    for (int i = 0; i < mCornerArray.size(); i++) {
                        NewFrameInfo mCornerFrameInfo = mCornerArray.get(i);
                        if (dictwo.has(mCornerFrameInfo.getKj_id())) {
                            isShowXuanfu = true;
                            break;
                        } else {
                            isShowXuanfu = false;
                        }
                    }

                    onLoadFrameInfoDataListener.onSuccess(index_frameInfos_a, mCornerArray, isShowXuanfu, bot_ad_frameInfos, home_back_frameInfos, more_frameInfo);
                }

            } catch (Exception e) {
                // Reached for config text that does not parse, a missing android object, or a null
                // list in a branch that loops over it.
                onLoadFrameInfoDataListener.onFailure("缓存框架数据解析失败", e);
                e.printStackTrace();
            }
        } else {
            // Nothing is cached under Constants.LISTCONFIG_CF.
            onLoadFrameInfoDataListener.onFailure("获取缓存框架数据失败", null);
        }
    }


    public interface OnLoadCaifuIndexDataListener {

        public void onSuccess(IndexProInfo indexProInfo, List<BuyRecordInfo> buyRecordInfos);

        public void OnNoLogin();

        public void onFailure(String detail, Exception e);
    }

    /**
     * Any object or list argument may be null, and unReadMessageCount is 0 when the reply left it
     * out.
     */
    public interface OnLoadIndexDataListener {

        public void onSuccess(List<AdverContentInfo> topBannerInfos, AdverContentInfo centerBannerInfo,
                              IndexBannerInfo botBannerInfo, IndexProInfo indexProInfo, List<AdverContentInfo> readTexts,
                              int unReadMessageCount, List<BuyRecordInfo> buyRecordInfos);

        /**
         * Called only for status 0 with code 1001.
         */
        public void OnNoLogin();

        /**
         * e is null for failures reported by the server and set for transport and parse failures.
         */
        public void onFailure(String detail, Exception e);
    }

    /**
     * The arguments are the dicOne and dicTwo objects from the reply, and either may be null.
     */
    public interface OnGetFrameInfoDataListener {
        void onSuccess(JSONObject dicone, JSONObject dictwo);

        void onFailure(String detail, Exception e);
    }

    /**
     * index_frameInfos is the filtered list whenever dicone was given, and isShowXuanfu tells
     * whether dictwo matched any index_2 entry.
     */
    public interface OnLoadFrameInfoDataListener {

        void onSuccess(List<NewFrameInfo> index_frameInfos, List<NewFrameInfo> mCornerArray, boolean isShowXuanfu,
                       List<NewFrameInfo> bot_ad_frameInfos, List<NewFrameInfo> home_back_frameInfos, List<NewFrameInfo> tjyd_more_array);

        /**
         * e is null only when no cached config text was found.
         */
        void onFailure(String detail, Exception e);
    }
}
