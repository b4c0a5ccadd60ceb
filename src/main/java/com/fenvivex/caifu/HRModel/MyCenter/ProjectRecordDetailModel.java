/*
 * Fetches the detail of one record, identified by bidId, by POSTing a form to the url the caller
 * passes, then maps the JSON reply onto one of the listener's three callbacks. loadData builds the
 * form from the secret id read through the stored Context, plus bidId, and sends it through
 * MyPostFormBuilder with a StringCallback. The reply's status and code pick the path: status 1
 * turns data into a ProjectRecordDetailInfo with Gson, status 0 with code 1001 reports that the
 * user is not logged in, and any other reply reports the server's detail text.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IProjectRecordDetailModel;
import com.fenvivex.caifu.bean.ProjectRecordDetailInfo;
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
 * 项目记录
 */
public class ProjectRecordDetailModel implements IProjectRecordDetailModel {
    /**
     * Used both to read the secret id for each request and to build the request itself; it is held
     * for as long as the model lives.
     */
    private Context mContext;

    public ProjectRecordDetailModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadData(String url, final String bidId, final OnLoadDataListener onLoadDataListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bidId", bidId);
        new MyPostFormBuilder(mContext).url(url)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onLoadDataListener.onFailure("Trade/GetInvestDetail接口异常", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("JILUUUUUUU " + " prorecord" + response + "   bidId=" + bidId + "   url=" + ToolUtils.getFullApiUrl(mContext, "Trade/GetInvestDetail"));
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status, detail and code are all read before any branching, so a
                            // reply that lacks any one of them throws JSONException and ends in
                            // the parse-failure callback, even when status is 1.
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            int code = jsonObject.getInt("code");
                            if (status == 1) {//成功
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // The data object is turned back into a string and given to Gson,
                                // which fills ProjectRecordDetailInfo by field name.
                                ProjectRecordDetailInfo projectRecordDetailInfo = gson.fromJson(jsonObject1.toString(), new TypeToken<ProjectRecordDetailInfo>() {}.getType());
                                onLoadDataListener.onSuccess(projectRecordDetailInfo);

                            } else if (status == 0) {
                                if (code == 1001) {//未登陆
                                    onLoadDataListener.onNoLogin();
                                } else {
                                    onLoadDataListener.onFailure(detail, null);
                                }
                            } else {
                                onLoadDataListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onLoadDataListener.onFailure("Trade/GetInvestDetail解析异常", e);
                        }
                    }
                });
    }

    /**
     * Each request ends in one of these calls, whether from onError, from one of the status
     * branches or from the JSONException catch.
     */
    public interface OnLoadDataListener {
        void onSuccess(ProjectRecordDetailInfo projectRecordDetailInfo);

        /**
         * e is null when the server replied with a failure status, and set when the transport
         * failed or the reply could not be parsed.
         */
        void onFailure(String msg, Exception e);

        void onNoLogin();
    }
}
