/*
 * Three requests for the invest-record screens. Each POSTs a form holding the stored secret id to
 * a url the caller passes, and turns the JSON reply into a callback on its own listener interface.
 * GetNormalInvestRecord pages through records 20 at a time and reports the list together with the
 * total page count. GetNormalInvestRecordHead returns three amount strings, and getXinShouTuijian
 * returns one XinshouTuiJianInfo for a product type. The list and getXinShouTuijian requests
 * branch the same way: status 1 parses data, status 0 with code 1001 means not logged in, and
 * anything else reports the server's detail text. The head request has no not-logged-in path.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IProjectRecordModel;
import com.fenvivex.caifu.bean.ProjectRecordInfo;
import com.fenvivex.caifu.bean.XinshouTuiJianInfo;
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
 * 项目记录
 */
public class ProjectRecordModel implements IProjectRecordModel {
    /**
     * Context used to read the secret id for each request and to build the request.
     */
    private Context mContext;

    public ProjectRecordModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void GetNormalInvestRecord(String url, int pageIndex, int investType, final OnProjectRecordListener onProjectRecordListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        params.put("investType", investType + "");
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onProjectRecordListener.onFailure("接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("JILUUUUUUU " + response + "   url=" + ToolUtils.getFullApiUrl(mContext, "Trade/GetNormalInvestRecord"));
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            // code is read before branching, so a reply that lacks it fails to
                            // parse even when status is 1.
                            int code = jsonObject.getInt("code");
                            if (status == 1) {//成功
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The TypeToken keeps the generic element type, so Gson builds a
                                // List of ProjectRecordInfo rather than a list of maps.
                                List<ProjectRecordInfo> projectRecordInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<ProjectRecordInfo>>() {}.getType());
                                // Page info sits next to data at the top level of the reply. Its
                                // totpage is passed as onSuccess's total argument, so total counts
                                // pages, not records.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("page");
                                int totPage = jsonObject1.getInt("totpage");
                                onProjectRecordListener.onSuccess(projectRecordInfos, totPage);

                            } else if (status == 0) {
                                if (code == 1001) {//未登陆
                                    onProjectRecordListener.onNoLogin();
                                } else {
                                    onProjectRecordListener.onFailure(detail, null);
                                }
                            } else {
                                onProjectRecordListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onProjectRecordListener.onFailure("解析异常", e);
                        }
                    }
                });

    }

    @Override
    public void GetNormalInvestRecordHead(String url, final OnProjectRecordHeadListener onProjectRecordHeadListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onProjectRecordHeadListener.onFailure("接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("GetNormalInvestRecordHead " + " re=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            // Here code is never read, so a not-logged-in reply goes to onFailure
                            // with its detail text instead of to a separate callback.
                            if (status == 1) {//成功
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // getString also accepts numeric JSON values and returns their
                                // text form, so the amounts reach the listener as unparsed
                                // strings.
                                String unrepayAmount = jsonObject1.getString("unrepayAmount");
                                String unrepayInterestAmount = jsonObject1.getString("unrepayInterestAmount");
                                String unrepayBJAmount = jsonObject1.getString("unrepayBJAmount");
                                onProjectRecordHeadListener.onSuccess(unrepayAmount, unrepayInterestAmount, unrepayBJAmount);

                            } else {
                                onProjectRecordHeadListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onProjectRecordHeadListener.onFailure("解析失败", e);
                        }
                    }
                });

    }

    @Override
    public void getXinShouTuijian(String url, String productType, final OnProjectRecordXinshouListener onProjectRecordXinshouListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("productType", productType);
        // Logged before the request is sent, so the product type and url show up even when the
        // call fails.
        LogUtils.i("getXinShouTuijian" + "  productType=" + productType + "   url=" + url);
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onProjectRecordXinshouListener.onFailure("接口异常", e);
                        LogUtils.i("getXinShouTuijian" + "  error=" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("getXinShouTuijian" + "  response=" + response );
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            int code = jsonObject.getInt("code");
                            if (status == 1) {//成功
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // data must be a JSON object here; if it is an array or missing,
                                // JSONException is thrown and the reply ends in onFailure.
                                XinshouTuiJianInfo xinshouTuiJianInfo = gson.fromJson(jsonObject1.toString(), new TypeToken<XinshouTuiJianInfo>() {}.getType());
                                onProjectRecordXinshouListener.onSuccess(xinshouTuiJianInfo);

                            } else if (status == 0) {
                                if (code == 1001) {//未登陆
                                    onProjectRecordXinshouListener.onNoLogin();
                                } else {
                                    onProjectRecordXinshouListener.onFailure(detail, null);
                                }
                            } else {
                                onProjectRecordXinshouListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onProjectRecordXinshouListener.onFailure("解析失败", e);
                        }
                    }
                });

    }

    /**
     * Listener for the paged list; total carries the page count taken from page.totpage in the
     * reply.
     */
    public interface OnProjectRecordListener {
        void onSuccess(List<ProjectRecordInfo> projectRecordInfos, int total);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Listener for the summary amounts. It has no onNoLogin, because the head request has only two
     * outcomes.
     */
    public interface OnProjectRecordHeadListener {
        void onSuccess(String unrepayAmount, String unrepayInterestAmount, String unrepayBJAmount);

        void onFailure(String msg, Exception e);
    }

    /**
     * Listener for getXinShouTuijian. In onFailure, e is null for failures the server reports and
     * set for transport or parse errors.
     */
    public interface OnProjectRecordXinshouListener {
        void onSuccess(XinshouTuiJianInfo xinshouTuiJianInfo);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }
}
