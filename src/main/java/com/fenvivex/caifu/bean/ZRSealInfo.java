/*
 * Sell-side figures for a transfer, exposed only through getters and with no setters, so values
 * can reach it only through direct field writes such as reflective parsing. Unlike the two other
 * transfer beans it is not Serializable, so it cannot travel in an Intent extra as a Serializable.
 * Every amount is a string and must be parsed before comparing or computing.
 */
package com.fenvivex.caifu.bean;

/**
 * 债权转让卖出信息（Transfer/SellProduct、TmallTransfer/SellProduct）。金额均为字符串：
 * maxSaleAmount 剩余可转本金，minBidAmount 起转金额（整数），addedBidAmount 递增金额，
 * minAddAmount、maxAddAmount 为全部可转本金的最低、最高转让价，amountPresent 为其现值。
 */
public class ZRSealInfo {
    private String maxSaleAmount;
    private String remark;
    private String minBidAmount;
    private String addedBidAmount;
    private String minAddAmount;
    private String maxAddAmount;
    private String amountPresent;
    private String contractName;
    private String contractURL;

    public String getMaxSaleAmount() {
        return maxSaleAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public String getAddedBidAmount() {
        return addedBidAmount;
    }

    public String getMinAddAmount() {
        return minAddAmount;
    }

    public String getMaxAddAmount() {
        return maxAddAmount;
    }

    public String getAmountPresent() {
        return amountPresent;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractURL() {
        return contractURL;
    }
}
