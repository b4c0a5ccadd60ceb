/*
 * Fetches detail data for plans, projects and transfer projects, plus share content. Each method
 * posts form parameters to a URL the caller passes in and turns the JSON reply into a bean handed
 * to a listener. The request goes through MyPostFormBuilder and is answered in a StringCallback:
 * onError reports the transport exception, and onResponse reads the status/detail/code envelope. A
 * status of 1 means success and the data field is parsed; status 0 with code 1001 becomes
 * onNoLogin; anything else becomes onFailure with the server's detail text. The only state kept is
 * the Context given at construction.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IPropertyDetailModel;
import com.fenvivex.caifu.bean.PlanDetailInfo;
import com.fenvivex.caifu.bean.ProjectDetailInfo;
import com.fenvivex.caifu.bean.ShareContentInfo;
import com.fenvivex.caifu.bean.ZRDetailInfo;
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

public class PropertyDetailModel implements IPropertyDetailModel {

    /**
     * Passed to every MyPostFormBuilder; GetPlanDetail and GetProDetail also hand it to
     * ToolUtils.getSecretId to fill the secretId field.
     */
    private Context mContext;

    public PropertyDetailModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取计划详情
     */
    @Override
    public void GetPlanDetail(String url, String NewProductId, final OnGetNewProductDetailListener onGetNewProductDetailListener) {
        // Form fields are the secretId from ToolUtils and the product id under the key
        // NewProductId.
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("NewProductId", NewProductId);
        // The result reaches the caller only through the callback methods below, never as a return
        // value, so the listener must be ready before this call.
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport-level failure with no body to parse: the exception is passed on
                // together with a fixed message.
                onGetNewProductDetailListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("GetNewProductDetail" + response);
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    // All three envelope keys are read before any branching, so a reply missing
                    // "code" or "detail" throws JSONException and ends in the catch below even
                    // when status is 1.
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    int code = json.getInt("code");
                    // Example: {"status":1,"data":{...}} goes to onSuccess;
                    // {"status":0,"code":1001} to onNoLogin; {"status":0,"code":5} or {"status":2}
                    // to onFailure with the detail text.
                    if (state == 1) {//成功
                        JSONObject data = json.getJSONObject("data");
                        // The data object is turned back into a string and given to Gson, which
                        // maps its fields onto PlanDetailInfo; a data value that is not an object
                        // throws JSONException before Gson runs.
                        PlanDetailInfo planDetailInfo = gson.fromJson(data.toString(), new TypeToken<PlanDetailInfo>() {
                        }.getType());
                        onGetNewProductDetailListener.onSuccess(planDetailInfo);
                    } else if (state == 0) {
                        if (code == 1001) {
                            onGetNewProductDetailListener.onNoLogin();
                        } else {
                            onGetNewProductDetailListener.onFailure(msg, null);
                        }
                    } else {
                        onGetNewProductDetailListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    // Malformed JSON and missing keys land here; the exception is handed to the
                    // listener so the caller can log or show it.
                    e.printStackTrace();
                    onGetNewProductDetailListener.onFailure("解析失败", e);
                }
            }
        });

    }

    @Override
    public void GetProDetail(String url, String borrowid, final OnGetProDetailListener OnGetProDetailListener) {
        // Same envelope handling as GetPlanDetail, but the project id is sent under the key "id".
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("id", borrowid);
        LogUtils.i("GetProDetail=  id="+borrowid+" url="+url);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                OnGetProDetailListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("GetProDetail=" + response);
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    int code = json.getInt("code");
                    if (state == 1) {//成功
                        JSONObject data = json.getJSONObject("data");
                        // Gson fills ProjectDetailInfo from the data object's string form; only
                        // status 1 reaches this point.
                        ProjectDetailInfo borrowInfo = gson.fromJson(data.toString(), new TypeToken<ProjectDetailInfo>() {
                        }.getType());
                        OnGetProDetailListener.onSuccess(borrowInfo);//成功获取项目详情
                    } else if (state == 0) {
                        if (code == 1001) {
                            OnGetProDetailListener.onNoLogin();
                        } else {
                            OnGetProDetailListener.onFailure(msg, null);
                        }
                    } else {
                        OnGetProDetailListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OnGetProDetailListener.onFailure("解析失败", e);
                }
            }
        });
    }

    /**
     * 获取债转项目详情
     */
    @Override
    public void GetZrDetail(String url, String borrowid, final OnGeZrDetailListener onGeZrDetailListener) {
        // Only transferBorrowId is sent; this call adds no secretId to the form.
        Map<String, String> params = new HashMap<>();
        params.put("transferBorrowId", borrowid);
        LogUtils.i("ZRBUYssss111   borrowid="+borrowid+"   url="+url);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onGeZrDetailListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("ZRBUYssss111" + response);
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    int code = json.getInt("code");
                    if (state == 1) {//成功
                        // Here data must be a JSON array, not an object, and only its first
                        // element is delivered.
                        List<ZRDetailInfo> zrDetailInfos = null;
                        // The inner catch handles a data field that is not an array and returns,
                        // so the null check below does not send a second onFailure for the same
                        // reply.
                        try {
                            JSONArray data = json.getJSONArray("data");
                            // The anonymous TypeToken subclass keeps the List element type that
                            // erasure would drop, so Gson builds ZRDetailInfo items rather than
                            // plain maps.
                            zrDetailInfos = gson.fromJson(data.toString(), new TypeToken<List<ZRDetailInfo>>() {
                            }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onGeZrDetailListener.onFailure("解析异常", null);
                            return;
                        }
                        // Example: "data":[] gives an empty list and the no-data failure;
                        // "data":[{a},{b}] delivers only {a}.
                        if (zrDetailInfos == null) {
                            onGeZrDetailListener.onFailure("数据格式错误", null);
                        } else if (zrDetailInfos.size() > 0) {
                            onGeZrDetailListener.onSuccess(zrDetailInfos.get(0));
                        } else {
                            onGeZrDetailListener.onFailure("没有数据", null);
                        }
                    } else if (state == 0) {
                        if (code == 1001) {
                            onGeZrDetailListener.onNoLogin();
                        } else {
                            onGeZrDetailListener.onFailure(msg, null);
                        }
                    } else {
                        onGeZrDetailListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onGeZrDetailListener.onFailure("解析异常", e);
                }
            }
        });
    }

    /**
     * 分享
     */
    @Override
    public void getShareContent(String url, String ptype, String pid, String secretid, final OnShareContentlListener onShareContentlListener) {
        // The caller supplies the secret id, which is sent under the lower-case key secretid,
        // alongside the content type and content id.
        Map<String, String> params = new HashMap<>();
        params.put("ptype", ptype);
        params.put("pid", pid);
        params.put("secretid", secretid);
        LogUtils.i("getShareContent  params=ptype=" + ptype + "   pid=" + pid);
        new MyPostFormBuilder(mContext).url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("getShareContent  e=" + e);
                onShareContentlListener.onFailure("服务器异常！", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("getShareContent response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // No code field is read here, so any status other than 1, a not-logged-in
                    // reply included, is reported through onFailure.
                    int state = json.getInt("status");
                    String msg = json.getString("detail");
                    if (state == 1) {
                        ShareContentInfo shareContent = new ShareContentInfo();
                        JSONObject data = json.getJSONObject("data");
                        // isNull is true both for a missing key and for JSON null, so each absent
                        // field becomes an empty string instead of throwing; ShareContentInfo is
                        // filled field by field rather than through Gson.
                        shareContent.setClickUrl(data.isNull("url") ? "" : data.getString("url"));
                        shareContent.setDscription(data.isNull("content") ? "" : data.getString("content"));
                        shareContent.setImgUrl(data.isNull("image") ? "" : data.getString("image"));
                        shareContent.setTitle(data.isNull("title") ? "" : data.getString("title"));
                        onShareContentlListener.onSuccess(shareContent);
                    } else {
                        onShareContentlListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onShareContentlListener.onFailure("获取数据异常", e);
                }
            }
        });
    }

    /**
     * Callback for getShareContent; as in the other listeners, the exception is null when the
     * server itself reported the failure.
     */
    public interface OnShareContentlListener {
        void onSuccess(ShareContentInfo shareContent);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Callback for GetProDetail; onNoLogin fires only for status 0 with code 1001.
     */
    public interface OnGetProDetailListener {
        void onSuccess(ProjectDetailInfo borrowInfo);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Callback for GetZrDetail; it receives just the first element of the returned array.
     */
    public interface OnGeZrDetailListener {
        void onSuccess(ZRDetailInfo zrDetailInfo);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }

    /**
     * Callback for GetPlanDetail, with the same success, failure and no-login split as the other
     * detail listeners.
     */
    public interface OnGetNewProductDetailListener {
        void onSuccess(PlanDetailInfo planDetailInfo);

        void onFailure(String msg, Exception e);

        void onNoLogin();
    }
}
