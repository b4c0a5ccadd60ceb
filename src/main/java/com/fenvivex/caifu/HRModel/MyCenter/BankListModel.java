/*
 * Wraps four bank-card endpoints of the user-center API: listing the user's cards, deleting one
 * card, requesting a phone change and rebinding an older card. Each method builds a form map that
 * carries the secret id, posts it through MyPostFormBuilder and returns at once. The result
 * arrives later through the listener passed in. Every reply is parsed the same way: status 1 is
 * success, and any other status hands the server's detail text to onFailure. A JSON parse error or
 * a network error also ends in onFailure, with the exception attached. Only the list call
 * separates out a not-logged-in reply.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IMyBankListModel;
import com.fenvivex.caifu.bean.BankInfo;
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

public class BankListModel implements IMyBankListModel {

    /**
     * Held for the model's lifetime and passed to each ToolUtils and MyPostFormBuilder call, which
     * fill in the secretId field and the request URL.
     */
    private Context mContext;

    public BankListModel(Context mContext) {
        this.mContext=mContext;
    }

    /**
     * Fetches the card list and reports it as BankInfo objects. The reply must contain a numeric
     * status, a numeric code and a string detail. If any of these is missing, getInt or getString
     * throws JSONException and the listener gets onFailure instead of data, even when status is 1.
     */
    @Override
    public void getData(final OnLoadDataListener onLoadDataListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/MyBankList")).build().execute(new
                StringCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or HTTP failure: the fixed message names the endpoint, and the
                        // okhttp exception is passed on to the caller.
                        onLoadDataListener.onFailure("接口异常Users/MyBankList",e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("MYBANK"+response);
                        Gson gson=new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            int code = jsonObject.getInt("code");
                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The TypeToken keeps the generic List<BankInfo> type for Gson.
                                // The array is turned back into a string because Gson reads JSON
                                // text, not org.json objects.
                                List<BankInfo> bankinfos=gson.fromJson(jsonArray.toString(),new TypeToken<List<BankInfo>>
                                        (){}.getType());
                                LogUtils.i("sdasda"+bankinfos);
                                onLoadDataListener.onSuccess(bankinfos);
                            } else if (status == 0) {
                                // 1001: user is not logged in
                                if (code == 1001) {
                                    onLoadDataListener.onNoLogin();
                                } else {
                                    // Any other code with status 0, and any status other than 0 or
                                    // 1 below, passes the server's detail text with a null
                                    // exception, so callers cannot rely on e being set.
                                    onLoadDataListener.onFailure(detail, null);
                                }
                            } else {
                                onLoadDataListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures carry the JSONException, which lets callers tell them
                            // apart from server refusals, where e is null.
                            onLoadDataListener.onFailure("解析异常Users/MyBankList",e);
                        }
                    }
                });
    }

    /**
     * Deletes the card with the given id, sent under the key cardId. Unlike getData, it reads no
     * code field, so a not-logged-in reply is reported as an ordinary onFailure with the server's
     * detail. On success the listener gets a fixed message rather than anything taken from the
     * reply.
     */
    @Override
    public void delBank(String cardId, final OnDelBankListener onDelBankListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("cardId", cardId);
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/DelBank")).build().execute(new
                StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onDelBankListener.onFailure("接口异常Users/DelBank",e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String details = jsonObject.getString("detail");
                            if(status==1){
                                onDelBankListener.onSuccess("删除成功");
                            }else{
                                onDelBankListener.onFailure(details, null);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onDelBankListener.onFailure("解析异常Users/DelBank",e);
                        }
                    }
                });

    }

    /**
     * Posts only the secret id; no card is named. On status 1 the data object must hold a formstr
     * string, which is handed back unparsed. A missing data object or formstr is reported as a
     * parse failure.
     */
    @Override
    public void updateBankPhone(final OnUpdataBankPhoneListener onUpdataBankPhoneListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/EditBankPhone")).build().execute
                (new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onUpdataBankPhoneListener.onFailure("接口异常Users/EditBankPhone",e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            if (status == 1) {
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                String formStr=jsonObject1.getString("formstr");
                                onUpdataBankPhoneListener.onSuccess(formStr);
                            } else {
                                onUpdataBankPhoneListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onUpdataBankPhoneListener.onFailure("解析异常Users/EditBankPhone",e);
                        }
                    }
                });
    }

    /**
     * Rebinds a previously used card and, like updateBankPhone, returns the formstr text from data
     * on status 1.
     */
    @Override
    public void bindOldBankCard(final String cardId, final OnbindOldBankCardListener onbindOldBankCardListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        // The card id goes out under the key bankID here, not cardId as in delBank, so the two
        // requests name the card differently on the wire.
        params.put("bankID", cardId);
        LogUtils.i("OLDBANK   bankID="+cardId);
        new MyPostFormBuilder(mContext).params(params).url(ToolUtils.getFullApiUrl(mContext, "Users/BindOldBankCard")).build().execute(new
                StringCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onbindOldBankCardListener.onFailure("接口异常Users/BindOldBankCard",e);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String detail = jsonObject.getString("detail");
                            if (status == 1) {
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                String formStr=jsonObject1.getString("formstr");
                                onbindOldBankCardListener.onSuccess(formStr);
                            } else {
                                onbindOldBankCardListener.onFailure(detail, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onbindOldBankCardListener.onFailure("解析异常Users/BindOldBankCard",e);
                        }
                    }
                });
    }

    /**
     * Callbacks for getData: each finished request reaches one of these three, and onFailure's
     * exception is null when the server itself refused.
     */
    public interface OnLoadDataListener{
        void onSuccess(List<BankInfo> data);
        void onNoLogin();
        void onFailure(String msg,Exception e);
    }

    /**
     * onSuccess receives a fixed confirmation text; onFailure's exception is null when the server
     * refused the delete.
     */
    public interface OnDelBankListener{
        void onSuccess(String data);
        void onFailure(String str,Exception e);
    }

    public interface OnUpdataBankPhoneListener{
        void onSuccess(String res);
        void onFailure(String msg,Exception e);
    }

    public interface OnbindOldBankCardListener{
        void onSuccess(String res);
        void onFailure(String msg,Exception e);
    }

}
