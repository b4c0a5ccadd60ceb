/*
 * Client for the message and notice endpoints. Each of the four request methods posts a form
 * through MyPostFormBuilder to a path under ToolUtils.getApiUrl, includes the secretId, and
 * answers through its own nested listener. Replies share an envelope of status, code and detail:
 * status 1 is success, and any other status reaches onFailure with the server's code and detail.
 * Transport and parse errors also go to onFailure, with code 0 and a message that names the
 * endpoint. checkLogin sends no request of its own and leaves the check to ToolUtils.CheckLogin.
 */
package com.fenvivex.caifu.HRModel.Index;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.bean.MessageInfo;
import com.fenvivex.caifu.bean.NoticeInfo;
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
 * Holds only the Context, and a new Gson is made for each reply.
 */
public class MessageModel implements IMessageModel{

    /**
     * Read on every call for the secretId and the API base URL, and used to build each request.
     */
    private Context mContext;

    public MessageModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * pageindex is sent as text with a fixed page size of 20, so pageindex 3 posts pageIndex 3,
     * pageSize 20 and type 0. On success the listener gets that page's MessageInfo list together
     * with page.totpage, the total page count.
     */
    @Override
    public void getMessageList(int pageindex,final OnLoadMessageListener onLoadMessageListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("type", "0");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        new MyPostFormBuilder(mContext)
                .url(ToolUtils.getApiUrl(mContext) + "Users/GetMessageList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Code 0 marks a local failure, and the endpoint name in the message tells
                        // it apart from the notice loader's errors.
                        onLoadMessageListener.onFailure(0, "接口异常Users/GetMessageList", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // code and detail are read before the status check, so a success reply
                            // missing either of them is reported as a parse error.
                            int status = jsonObject.getInt("status");
                            int code = jsonObject.getInt("code");
                            String detail = jsonObject.getString("detail");

                            if (status == 1) {
                                // data must be an array and page.totpage an int; otherwise
                                // getJSONArray or getInt throws into the JSONException branch.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<MessageInfo> messageInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<MessageInfo>>() {
                                }.getType());
                                JSONObject jsonObjectPage = jsonObject.getJSONObject("page");
                                int totalpage = jsonObjectPage.getInt("totpage");
                                onLoadMessageListener.onSuccess(messageInfoList,totalpage);
                            }else {
                                // Passes the server's own code and detail, with no exception.
                                onLoadMessageListener.onFailure(code,detail,null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onLoadMessageListener.onFailure(0,"解析异常Users/GetMessageList", e);
                        }
                    }
                });
    }

    /**
     * The same paging as getMessageList, but against the CMS article endpoint with the fixed
     * category code hel_notic and no type parameter; items are parsed as NoticeInfo.
     */
    @Override
    public void getNoticeList(int pageindex, final OnLoadNoticeListener onLoadNoticeListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("code", "hel_notic");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        new MyPostFormBuilder(mContext)
                .url(ToolUtils.getApiUrl(mContext) + "Cms/GetArticlesPageByCode")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onLoadNoticeListener.onFailure(0, "接口异常Cms/GetArticlesPageByCode", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            int code = jsonObject.getInt("code");
                            String detail = jsonObject.getString("detail");

                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<NoticeInfo> noticeInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<NoticeInfo>>() {
                                }.getType());
                                JSONObject jsonObjectPage = jsonObject.getJSONObject("page");
                                int totalpage = jsonObjectPage.getInt("totpage");
                                onLoadNoticeListener.onSuccess(noticeInfos,totalpage);
                            }else {
                                onLoadNoticeListener.onFailure(code,detail,null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onLoadNoticeListener.onFailure(0,"解析异常Cms/GetArticlesPageByCode", e);
                        }
                    }
                });
    }


    /**
     * Resolves through the ToolUtils.CheckLogin callback, mapping true to onSuccess and false to
     * onFailure; neither callback carries any details.
     */
    @Override
    public void checkLogin(final OnCheckLoginListener onCheckLoginListener){
        ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
            @Override
            public void loginstate(boolean isLogin) {
                if (isLogin){
                    onCheckLoginListener.onSuccess();
                }else {
                    onCheckLoginListener.onFailure();
                }
            }
        });
    }


    /**
     * Sends only the secretId; on success the listener gets the server's detail text rather than
     * any data.
     */
    @Override
    public void readAllMessage(final OnReadAllMessageListener onReadAllMessageListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext)
                .url(ToolUtils.getApiUrl(mContext) + "Users/ReadAllMessage")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // These listeners take no exception, so the transport error's cause is not
                        // passed on.
                        onReadAllMessageListener.onFailure(0, "接口异常Users/ReadAllMessage");



                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            int code = jsonObject.getInt("code");
                            String detail = jsonObject.getString("detail");
                            // Status 1 means the messages were marked; any other status passes on
                            // the server's code.
                            if (status == 1) {
                                onReadAllMessageListener.onSuccess(detail);
                            } else {
                                onReadAllMessageListener.onFailure(code, detail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onReadAllMessageListener.onFailure(0, "解析异常Users/ReadAllMessage");
                        }
                    }
                });


    }

    /**
     * The same envelope handling as readAllMessage, with messageId added to the form and the
     * request sent to Users/ReadMessageDetail.
     */
    @Override
    public void readSingleMessage(String messageId,final OnReadSingleMessageListener onReadSingleMessageListener) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId",messageId);
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext)
                .url(ToolUtils.getApiUrl(mContext) + "Users/ReadMessageDetail")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        onReadSingleMessageListener.onFailure(0, "接口异常Users/ReadMessageDetail");



                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            int code = jsonObject.getInt("code");
                            String detail = jsonObject.getString("detail");
                            if (status == 1) {
                                onReadSingleMessageListener.onSuccess(detail);
                            } else {
                                onReadSingleMessageListener.onFailure(code, detail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onReadSingleMessageListener.onFailure(0, "解析异常Users/ReadMessageDetail");
                        }
                    }
                });


    }




    /**
     * totalpage is taken from page.totpage in the reply.
     */
    public interface OnLoadMessageListener {

        public void onSuccess(List<MessageInfo> messageInfos, int totalpage);

        /**
         * code is 0 with e set for transport and parse failures; otherwise it is the server's
         * code, with e null.
         */
        public void onFailure(int code, String detail,Exception e);
    }

    /**
     * The same contract as OnLoadMessageListener, with NoticeInfo items.
     */
    public interface OnLoadNoticeListener {

        public void onSuccess(List<NoticeInfo> noticeInfos, int totalpage);

        public void onFailure(int code, String detail,Exception e);
    }



    /**
     * Carries only the boolean result of ToolUtils.CheckLogin.
     */
    public interface OnCheckLoginListener {

        public void onSuccess();
        public void onFailure();
    }

    /**
     * detail is the server's text in both callbacks, except for code 0 failures, where it is a
     * local message naming the endpoint.
     */
    public interface OnReadAllMessageListener {

        public void onSuccess(String detail);
        public void onFailure(int code, String detail);
    }

    /**
     * The same contract as OnReadAllMessageListener, used for the single-message endpoint.
     */
    public interface OnReadSingleMessageListener {

        public void onSuccess(String detail);
        public void onFailure(int code, String detail);
    }

}
