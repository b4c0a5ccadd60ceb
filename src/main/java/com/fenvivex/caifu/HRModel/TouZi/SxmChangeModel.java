/*
 * Fetches a RateInfo from the FreeBuy/GetNewFreeBuyChange path. It posts an empty form, reads the
 * status/detail envelope and, on status 1, maps the data object onto RateInfo with Gson before
 * passing it to the listener.
 */
package com.fenvivex.caifu.HRModel.TouZi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.ISxmChangeModel;
import com.fenvivex.caifu.bean.RateInfo;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SxmChangeModel implements ISxmChangeModel{

    private Context mContext;

    public SxmChangeModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getData(final OnLoadSxmChangeListener onLoadSxmChangeListener){
        // The map stays empty, so this request carries no secretId or any other field.
        Map<String, String> params = new HashMap<>();
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext,"FreeBuy/GetNewFreeBuyChange")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both failure messages carry the endpoint path, which sets this call's failures
                // apart from those of the other models.
                onLoadSxmChangeListener.onFailure("接口异常FreeBuy/GetNewFreeBuyChange", e);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    String msg = jsonObject.getString("detail");
                    // Any status other than 1 goes to onFailure with the detail text; no code
                    // field is read, so there is no not-logged-in branch.
                    if (state == 1) {//成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Gson reparses the data object from its string form; a data value that is
                        // not an object throws JSONException first and reaches the catch.
                        RateInfo rateInfo = gson.fromJson(data.toString(), new TypeToken<RateInfo>() {
                        }.getType());
                        onLoadSxmChangeListener.onSuccess(rateInfo);
                    } else {
                        onLoadSxmChangeListener.onFailure(msg, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadSxmChangeListener.onFailure("解析异常FreeBuy/GetNewFreeBuyChange", e);
                }
            }

        });
    }

    public interface OnLoadSxmChangeListener {
        void onSuccess(RateInfo rateInfo);

        void onFailure(String msg, Exception e);
    }
}
