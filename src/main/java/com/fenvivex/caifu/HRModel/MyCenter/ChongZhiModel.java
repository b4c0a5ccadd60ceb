/*
 * Starts and follows up recharge orders against the Trade endpoints. ChongZhiApply posts a card
 * and an amount and returns a formstr. CaifuChongzhi posts the same request with an explicit
 * secret id and IP. Depending on the rechargeType in the reply, it either builds a PayOrder from
 * an embedded JSON payload or returns a plain order number. Rbfastpaydo submits a check code for
 * an order number, and GetRechargeStatus polls an order; both report an integer status from data.
 * All four are asynchronous: status 1 is success, status 0 with code 1001 is not logged in, and
 * anything else is a failure carrying the server's detail.
 */
package com.fenvivex.caifu.HRModel.MyCenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IChongZhiModel;
import com.fenvivex.caifu.pay.PayOrder;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiModel implements IChongZhiModel {

    private Context mContext;

    public ChongZhiModel(Context mContext) {
        this.mContext=mContext;
    }
    /**
     * Sends bankCardID and money exactly as passed, with no checks, so the amount string reaches
     * the server unchanged. The secret id comes from ToolUtils here, whereas the other three
     * methods take it as an argument.
     */
    @Override
    public void ChongZhiApply(String bankId, String money, final onChongZhiListener onChongZhiListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("bankCardID", bankId);
        params.put("money", money);
        MyPostFormBuilder builder = new MyPostFormBuilder(mContext);
        builder.params(params).url(ToolUtils.getFullApiUrl(mContext, "Trade/RechargeNew")).build().execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                onChongZhiListener.onFailure("接口异常Trade/RechargeNew",e);
            }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        int code = jsonObject.getInt("code");
                        String detail = jsonObject.getString("detail");
                        if (status == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The returned formstr is passed back unparsed; a missing data object
                            // or formstr counts as a parse failure.
                            String formStr = data.getString("formstr");
                            onChongZhiListener.onSuccess(formStr);
                        } else if (status == 0) {
                            if (code == 1001) {
                                onChongZhiListener.onNoLogin();
                            } else {
                                onChongZhiListener.onFailure(detail, null);
                            }
                        } else {
                            onChongZhiListener.onFailure(detail, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onChongZhiListener.onFailure("解析异常Trade/RechargeNew",e);
                    }
                }
        });
    }

    /**
     * Posts to the same Trade/RechargeNew path as ChongZhiApply, but builds the URL by joining
     * getApiUrl and the path. It also adds memberIP and terminalInfo fields to the form.
     */
    @Override
    public void CaifuChongzhi(String secretId, String bankId, String money, String ip, String terminalInfo, final
    onCaifuChongZhiListener onCaifuChongZhiListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", secretId);
        params.put("bankCardID", bankId);
        params.put("memberIP", ip);
        // terminalInfo is formed from the GetPhoneIME value followed by the literal suffix
        // _null_null.
        params.put("terminalInfo", ToolUtils.GetPhoneIME(mContext)+"_null_null");
        params.put("money", money);
        LogUtils.i("CaifuChongzhi bankCardID="+bankId+" money="+money);
        PostFormBuilder postFormBuilder=new MyPostFormBuilder(mContext).url(ToolUtils.getApiUrl(mContext)+"Trade/RechargeNew");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors carry a generic message here instead of the endpoint name used by
                // ChongZhiApply.
                onCaifuChongZhiListener.onFailure("服务器异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("CaifuChongzhi res="+response+"  url="+ToolUtils.getApiUrl(mContext)+"Trade/RechargeNew");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (state == 1) {
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        String rechargetype = datajson.getString("rechargeType");
                        // The reply branches on rechargeType. Only the exact, case-sensitive
                        // string LLpay takes the PayOrder path; any other value expects an orderNo
                        // field in data.
                        if (rechargetype.equals("LLpay")) {
                            // returnData is itself a JSON document stored as a string. It is
                            // therefore cleaned of byte order marks and parsed a second time.
                            // Every field read from it below must be present, or the whole call
                            // fails as a parse error.
                            String detailstring = datajson.getString("returnData");
                            detailstring=removeBOM(detailstring);
                            JSONObject rb=new JSONObject(detailstring);
                            // no_order is read twice: once as the order id handed back beside the
                            // PayOrder, and again inside the order itself.
                            String orderid=rb.getString("no_order");
                            PayOrder order=constructGesturePayOrder(rb.getString("card_no"),rb.getString("valid_order"),
                                    rb.getString("risk_item"),rb.getString("no_order"),rb.getString("dt_order"),
                                    rb.getString("oid_partner"), rb.getString("busi_partner"),
                                    rb.getString("name_goods"), rb.getString("notify_url"),
                                    rb.getString("dt_order"),rb.getString("user_id"),
                                    rb.getString("id_no"),rb.getString("acct_name"),
                                    rb.getString("money_order"),rb.getString("sign"));
                            // The two-argument onSuccess is used for the LLpay path; the
                            // one-argument overload below serves every other recharge type, so a
                            // listener must handle both.
                            onCaifuChongZhiListener.onSuccess(order,orderid);
                        } else {
                            String orderno = datajson.getString("orderNo");
                            onCaifuChongZhiListener.onSuccess(orderno);
                        }
                    } else if (state == 0) {
                        if (code == 1001) {
                            onCaifuChongZhiListener.onNoLogin();
                        } else {
                            onCaifuChongZhiListener.onFailure(detail, null);
                        }
                    } else {
                        onCaifuChongZhiListener.onFailure(detail, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures here also cover a missing rechargeType or a malformed
                    // returnData string.
                    onCaifuChongZhiListener.onFailure("获取数据异常", e);
                }
            }
        });

    }
    /**
     * Copies the gateway fields into a PayOrder. sign_type is fixed to RSA and flag_modify to 1,
     * while every other field set on the order comes straight from the arguments.
     */
    private PayOrder constructGesturePayOrder(String card_no, String Valid_order, String Risk_item, String
            noorder, String dtorder, String oidpartner, String partner, String tit, String url, String morder,
                                              String uid,String idcard,String uname,String money,String msign) {
        final String strPattern = "yyyyMMddHHmmss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strPattern,
                Locale.getDefault());
        Date date = new Date();
        PayOrder order = new PayOrder();
        order.setBusi_partner(partner);
        order.setNo_order(noorder);
        order.setDt_order(dtorder);
        order.setName_goods(tit);
        order.setNotify_url(url);
        order.setSign_type("RSA");
        order.setValid_order(Valid_order);
        order.setUser_id(uid);
        order.setId_no(idcard);
        order.setAcct_name(uname);
        order.setMoney_order(money);
        order.setRisk_item(Risk_item);
        order.setCard_no(card_no);
        order.setFlag_modify("1");
        order.setOid_partner(oidpartner);
        order.setSign(msign);

        return order;
    }
    // Strips a leading byte order mark so the payload parses as JSON
    private String removeBOM(String data) {
        // Null or empty input is returned unchanged. The check looks only at the first character,
        // but replace then removes every U+FEFF in the string, so a leading mark and one embedded
        // later are both dropped.
        if (!TextUtils.isEmpty(data) && data.startsWith("\ufeff")) {
            return data.replace("\ufeff", "");
        }
        return data;
    }

    /**
     * Confirms an order with the given check code. On status 1 the nested data.status integer is
     * returned, which is a separate field from the outer status.
     */
    @Override
    public void Rbfastpaydo(String secretId, String orderNo, String checkCode, final onRbChongZhiListener
            onRbChongZhiListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", secretId);
        params.put("orderNo",orderNo);
        params.put("checkCode", checkCode);
        PostFormBuilder postFormBuilder=new MyPostFormBuilder(mContext).url(ToolUtils.getApiUrl(mContext)+"Trade/RBFastPayDo");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onRbChongZhiListener.onFailure("服务器异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    int code = jsonObject.getInt("code");
                    String details = jsonObject.getString("detail");
                    if (status == 1) {
                        int zhuangtai = jsonObject.getJSONObject("data").getInt("status");
                        onRbChongZhiListener.onSuccess(zhuangtai);
                    } else if (status == 0) {
                        if (code == 1001) {
                            onRbChongZhiListener.onNoLogin();
                        } else {
                            onRbChongZhiListener.onFailure(details, null);
                        }
                    } else {
                        onRbChongZhiListener.onFailure(details, null);
                    }
                } catch (Exception e) {
                    onRbChongZhiListener.onFailure("获取数据异常", e);
                }

            }
        });

    }

    /**
     * Polls the state of an order. The key here is orderid in lowercase, while Rbfastpaydo sends
     * orderNo. Reply handling matches Rbfastpaydo, including the broad catch, and data.status is
     * reported the same way.
     */
    @Override
    public void GetRechargeStatus(String secretId, String orderId, final onRbChongZhiListener onRbChongZhiListener) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", secretId);
        params.put("orderid",orderId);
        PostFormBuilder postFormBuilder=new MyPostFormBuilder(mContext).url(ToolUtils.getApiUrl(mContext)+"Trade/GetRechargeStatus");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures here use short generic messages that do not name the endpoint.
                onRbChongZhiListener.onFailure("接口异常", e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    int code = jsonObject.getInt("code");
                    String details = jsonObject.getString("detail");
                    if (status == 1) {
                        int zhuangtai = jsonObject.getJSONObject("data").getInt("status");
                        onRbChongZhiListener.onSuccess(zhuangtai);
                    } else if (status == 0) {
                        if (code == 1001) {
                            onRbChongZhiListener.onNoLogin();
                        } else {
                            onRbChongZhiListener.onFailure(details, null);
                        }
                    } else {
                        onRbChongZhiListener.onFailure(details, null);
                    }
                } catch (Exception e) {
                    onRbChongZhiListener.onFailure("数据异常", e);
                }

            }
        });
    }

    /**
     * Listener for ChongZhiApply: onSuccess gets the raw formstr text.
     */
    public interface onChongZhiListener{
        void onSuccess(String form);
        void onFailure(String msg,Exception e);
        void onNoLogin();
    }

    /**
     * Listener for CaifuChongzhi, with two onSuccess overloads chosen by rechargeType.
     */
    public interface onCaifuChongZhiListener{
        void onSuccess(PayOrder form,String orderid);
        void onSuccess(String orderno);
        void onFailure(String msg,Exception e);
        void onNoLogin();
    }

    /**
     * Shared by Rbfastpaydo and GetRechargeStatus; the int is data.status from the reply, passed
     * on without interpretation.
     */
    public interface onRbChongZhiListener{
        void onSuccess(int form);
        void onFailure(String msg,Exception e);
        void onNoLogin();
    }



}
