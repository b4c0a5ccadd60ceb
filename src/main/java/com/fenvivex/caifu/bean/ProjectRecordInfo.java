/*
 * Holds one investment record together with its transfer state. Three fields are ints (ID,
 * statusInt and canTransfer) and the rest are text. The class is Serializable and read-only, so a
 * record can pass through Java serialization and arrive unchanged.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 一条投资记录（Trade/GetNormalInvestRecord、TmallTrade/GetNormalInvestRecord）。
 * chanping 为产品类型，"40"、"60" 为计划；statusInt 0 投资中、1 回款中、3 已完成。
 * canTransfer 为 1 时可转让，transferRedirectUrl 为 "transfer"（去转让）或 "list"（转让明细）。
 */
public class ProjectRecordInfo implements Serializable {
    private int ID;
    private String title;
    /**
     * This is a text code, so the plan check compares it with "40" and "60" as strings.
     */
    private String chanping;
    private String isNewProduct;
    private String statusStr;
    /**
     * An absent value reads as 0, the same as investing, so a missing status cannot be told apart
     * from that state.
     */
    private int statusInt;
    private String repay;
    private String amount;
    private String borrowPeriod;
    private String createTime;
    private String borrowRate;
    /**
     * This is separate from borrowRate; both are text and must be parsed before they can be added.
     */
    private String add_rate;
    private String transferTitle;
    private String transferContent;
    private String transferStatus;
    /**
     * Defaults to 0 when absent, so only an explicit 1 allows a transfer.
     */
    private int canTransfer;
    private String transferRedirectUrl;
    private String noTransferReason;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getChanping() {
        return chanping;
    }

    public String getIsNewProduct() {
        return isNewProduct;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStatusInt() {
        return statusInt;
    }

    public String getRepay() {
        return repay;
    }

    public String getAmount() {
        return amount;
    }

    public String getBorrowPeriod() {
        return borrowPeriod;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBorrowRate() {
        return borrowRate;
    }

    public String getAdd_rate() {
        return add_rate;
    }

    public String getTransferTitle() {
        return transferTitle;
    }

    public String getTransferContent() {
        return transferContent;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public int getCanTransfer() {
        return canTransfer;
    }

    public String getTransferRedirectUrl() {
        return transferRedirectUrl;
    }

    public String getNoTransferReason() {
        return noTransferReason;
    }
}
