/*
 * Holds the details of one transfer item as plain fields behind getters, with the amounts kept as
 * text exactly as received. It is Serializable, so a whole instance can be put into an Intent or
 * Bundle and handed to another screen. Only borrowId can be set from code; every other field has
 * no setter and stays null unless something writes fields directly, such as reflective JSON
 * parsing.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 转让标的详情（Transfer/GetBuyPayDetail 的 data 数组第一项）。金额都是数字文本；
 * status 为 "3" 时可购买。
 */
public class ZRDetailInfo implements Serializable {
    private int borrowId;
    private String detailURL;
    /**
     * Text, not a number: compare with "3".equals(status), which also gives false when the field
     * is null.
     */
    private String status;
    private String transferStatusDes;
    private String amount;
    private String amountPresent;
    private String allRepayAmount;
    private String nowTransferAddMoney;
    private String minBidAmount;
    private String addedBidAmount;
    private String borrow_amount;
    private String transferName;
    private String transferURL;

    public int getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public String getStatus() {
        return status;
    }

    public String getTransferStatusDes() {
        return transferStatusDes;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountPresent() {
        return amountPresent;
    }

    public String getAllRepayAmount() {
        return allRepayAmount;
    }

    public String getNowTransferAddMoney() {
        return nowTransferAddMoney;
    }

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public String getAddedBidAmount() {
        return addedBidAmount;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public String getTransferName() {
        return transferName;
    }

    public String getTransferURL() {
        return transferURL;
    }
}
