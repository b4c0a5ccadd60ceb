/*
 * Holds the purchase limits as integer text plus an int status. An absent status reads as 0, not
 * 1, so buying stays blocked. The class is Serializable, so it can pass through Java
 * serialization.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 随心买购买信息（FreeBuy/NewFreeBuyDetail 的 data）。金额是整数文本：needAmount 剩余可买额度，
 * minAmount 起投金额，recAmount 递增金额；status 为 1 时可购买。
 */
public class SxmDetailInfo implements Serializable {
    private String needAmount;
    private String minAmount;
    private String recAmount;
    private int status;
    private String statusName;

    public String getNeedAmount() {
        return needAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getRecAmount() {
        return recAmount;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
