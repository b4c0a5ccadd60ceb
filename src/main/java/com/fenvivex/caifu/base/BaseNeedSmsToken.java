/*
 * Fetches an SMS token through two chained POSTs that the constructor starts. The first is a
 * dictionary lookup for code "smstoken" that yields an account and a password, which are then sent
 * to SMS/GetTicketID. The token lands in the public field msmstoken only when the second reply has
 * status "1", so callers read it later and may find it still null. Network errors in either step
 * are dropped without any effect.
 */
package com.fenvivex.caifu.base;

import android.content.Context;

import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取smstoken
 */
public class BaseNeedSmsToken {
    /**
     * Null until both requests succeed.
     */
    public String msmstoken;
    private Context mContext;
    public BaseNeedSmsToken(Context context){
        mContext=context;
        // Returns at once; the token arrives asynchronously after two round trips.
        getaccount();
    }
    /**
     * 获取account
     */
    private void getaccount(){
        Map<String, String> params = new HashMap<>();
        params.put("code", "smstoken");
        new MyPostFormBuilder(mContext).url(ToolUtils.getApiUrl(mContext) + "Dictionary/GetDictionaryList")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            // Relies on order: the first entry's Value is the account and the
                            // second's the password; fewer than two entries throws JSONException
                            // and stops the chain.
                            String account = jsonArray.getJSONObject(0).getString("Value");
                            String pwd = jsonArray.getJSONObject(1).getString("Value");
                            getSmsToken(account,pwd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    private void getSmsToken(String accout,String Password){
        Map<String, String> params = new HashMap<>();
        params.put("account", accout);
        params.put("password", Password);
        new MyPostFormBuilder(mContext).url(ToolUtils.getApiUrl(mContext) + "SMS/GetTicketID")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Any other status leaves msmstoken unchanged.
                            if(jsonObject.getString("status").equals("1"))
                                msmstoken=jsonObject.getString("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }
}
