/*
 * Turns a PayOrder into JSON with Gson, leaving unset fields out.
 */
package com.fenvivex.caifu.pay;

import com.google.gson.Gson;

/**
 * 把订单转成支付插件要的 JSON 字符串。
 */
public class JsonUtils {

    public static String serialize(PayOrder payOrder) {
        return new Gson().toJson(payOrder);
    }
}
