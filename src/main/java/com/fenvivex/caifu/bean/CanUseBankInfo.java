/*
 * Describes one supported bank for a read-only list. Its limits are text, and the per-time limit
 * is named maxtimesMoney here but maxTimesMoney in BankInfo.
 */
package com.fenvivex.caifu.bean;

/**
 * 支持的银行及限额（Users/BankNameList）。
 */
public class CanUseBankInfo {
    private String logoimg;
    private String bank_name;
    private String maxtimesMoney;
    private String maxDayMoney;

    public String getLogoimg() {
        return logoimg;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getMaxtimesMoney() {
        return maxtimesMoney;
    }

    public String getMaxDayMoney() {
        return maxDayMoney;
    }
}
