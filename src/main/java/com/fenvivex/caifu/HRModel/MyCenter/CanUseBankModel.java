/*
 * Fetches a list of CanUseBankInfo entries from the Users/BankNameList endpoint and hands it to a
 * listener. The request form is empty. On status 1 the data array is decoded with Gson. Any other
 * status passes the server's detail text, and network or parse errors pass the exception.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.ICanUseBankModel;
import com.fenvivex.caifu.bean.CanUseBankInfo;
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

public class CanUseBankModel implements ICanUseBankModel {

    private Context mContext;

    public CanUseBankModel(Context mContext) {
        this.mContext=mContext;
    }
    @Override
    public void getCanUseBank(final OnGetCanUseBankListener onGetCanUseBankListener) {
        // The map stays empty, so this request sends no secret id, unlike the other calls in this
        // package.
        Map<String, String> params = new HashMap<>();
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/BankNameList")).build().execute
                (new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onGetCanUseBankListener.onFailure("接口异常Users/BankNameList",e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // detail is read even on success, so a reply without it is treated as
                            // a parse failure rather than a success.
                            String detail = jsonObject.getString("detail");
                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<CanUseBankInfo> canusebankinfos=gson.fromJson(jsonArray.toString(),new
                                        TypeToken<List<CanUseBankInfo>>(){}.getType());
                                onGetCanUseBankListener.onSuccess(canusebankinfos);
                            } else {
                                // Status 0 and code 1001 are not separated here: every status
                                // other than 1, including a not-logged-in reply, lands in
                                // onFailure.
                                onGetCanUseBankListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onGetCanUseBankListener.onFailure("解析异常Users/BankNameList",e);
                        }
                    }
                });
    }

    /**
     * Two-outcome listener; this request has no onNoLogin callback.
     */
    public interface OnGetCanUseBankListener{
        void onSuccess(List<CanUseBankInfo> list);
        void onFailure(String msg,Exception e);
    }
}
