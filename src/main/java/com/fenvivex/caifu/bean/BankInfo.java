/*
 * Carries one bound bank card and exposes getters only. Being Serializable, a card can go through
 * Java serialization, which works here because every field is a String.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 用户绑定的银行卡（Users/MyBankList）。XW_Status 为 1 的是存管可用卡。
 */
public class BankInfo implements Serializable {
    private String ID;
    private String logoimg;
    private String bank_name;
    private String cardNo;
    /**
     * Both limits are text. Parse them before comparing them with an amount, and expect null when
     * the field is absent.
     */
    private String maxTimesMoney;
    private String maxDayMoney;
    /**
     * Kept as text, so a check for a usable card compares it with the string "1" rather than a
     * number; it is null when absent.
     */
    private String XW_Status;
    private String moneyRemark;

    public String getID() {
        return ID;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getMaxTimesMoney() {
        return maxTimesMoney;
    }

    public String getMaxDayMoney() {
        return maxDayMoney;
    }

    public String getXW_Status() {
        return XW_Status;
    }

    public String getMoneyRemark() {
        return moneyRemark;
    }
}
