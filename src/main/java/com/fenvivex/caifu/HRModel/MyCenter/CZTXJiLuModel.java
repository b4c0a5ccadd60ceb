/*
 * Loads one page of CZTXInfo records from an endpoint URL supplied by the caller. getData posts
 * the secret id, the page index and a fixed page size of 20. It then decodes the data array with
 * Gson and reads the total page count from the page object. Status 0 with code 1001 is reported as
 * not logged in; other refusals and parse errors go to onFailure.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.ICZTXJiLuModel;
import com.fenvivex.caifu.bean.CZTXInfo;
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

public class CZTXJiLuModel implements ICZTXJiLuModel {

    private Context mContext;

    public CZTXJiLuModel(Context context) {
        this.mContext=context;
    }
    /**
     * The url is used exactly as given, unlike the other models that build it from a path, so this
     * model can be pointed at any endpoint returning this paged shape. For example, pageIndex 3 is
     * sent as pageIndex=3 with pageSize=20.
     */
    @Override
    public void getData(final String url, int pageIndex, final onGetDataListener onGetDataListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "20");
        new MyPostFormBuilder(mContext).params(params).url(url).build().execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                onGetDataListener.onFailure("接口异常"+url,e);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson=new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<CZTXInfo> czinfos=gson.fromJson(jsonArray.toString(),new TypeToken<List<CZTXInfo>>
                                (){}.getType());
                        JSONObject page=jsonObject.getJSONObject("page");
                        // totpage lets the caller know when to stop paging. A reply without a page
                        // object fails parsing even if data was present.
                        int totpage=page.getInt("totpage");
                        onGetDataListener.onSuccess(czinfos,totpage);
                    } else if (status == 0) {
                        if (code == 1001) {
                            onGetDataListener.onNoLogin();
                        } else {
                            onGetDataListener.onFailure(detail, null);
                        }
                    } else {
                        onGetDataListener.onFailure(detail, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onGetDataListener.onFailure("解析异常"+url,e);
                }
            }
        });
    }

    /**
     * Listener for getData; onFailure carries a null exception for server refusals and the
     * endpoint URL in its message for network or parse errors.
     */
    public interface onGetDataListener{
        void onSuccess(List<CZTXInfo> data,int totpage);
        void onFailure(String msg,Exception e);
        void onNoLogin();
    }
}
