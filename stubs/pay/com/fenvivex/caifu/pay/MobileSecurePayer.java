/*
 * Stand-in for the LianLian payment SDK's MobileSecurePayer (an outside billing service the app does not ship in
 * source). It takes the order JSON and answers through the caller's Handler, as the SDK does: one message with
 * what = the request code and obj = a JSON string {"ret_code","ret_msg","result_pay"}. Being a billing stand-in it
 * always answers "unpaid" (ret_code other than "0000").
 */
package com.fenvivex.caifu.pay;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    /**
     * Starts a payment for the order content (JSON from JsonUtils.serialize) and reports the outcome to handler as
     * message {@code what} after this call returns. Always answers unpaid.
     */
    public boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
        String noOrder = "";
        try {
            noOrder = new JSONObject(content).optString("no_order");
        } catch (JSONException e) {
            // An unreadable order still gets an unpaid answer.
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "1006");
            result.put("ret_msg", "支付未完成");
            result.put("result_pay", "");
            result.put("no_order", noOrder);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.sendMessage(handler.obtainMessage(what, result.toString()));
        return true;
    }
}
