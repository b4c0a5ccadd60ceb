/*
 * One row of a recharge or withdrawal list, holding display text only. money and addTime stay
 * strings, so nothing is parsed or formatted here, and absent values read as null.
 */
package com.fenvivex.caifu.bean;

/**
 * 一条充值或提现记录（Trade/GetRechargeRecord、Trade/GetWithdrawRecord）。
 */
public class CZTXInfo {
    private String title;
    private String money;
    private String addTime;
    private String statusStr;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStatusStr() {
        return statusStr;
    }
}
