/*
 * One row of a transfer list, exposed through getters; rate, period and amount stay as text, so
 * parse them before doing arithmetic. Like the detail bean it is Serializable, and only borrowId
 * has a setter.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 转让列表的一行（Transfer/GetTransferBorrowInfoList、TmallTransfer/GetTransferBorrowInfoList）。
 * borrowId 是转让标的 id，详情页用它取 GetBuyPayDetail；status 为 "3" 时可购买。
 */
public class ZRListInfo implements Serializable {
    private int borrowId;
    private String title;
    private String borrowRate;
    private String period;
    private String amount;
    /**
     * Stored as text, so test it with "3".equals(status), which is also false when the field is
     * null.
     */
    private String status;
    private String transferStatusDes;

    public int getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public String getTitle() {
        return title;
    }

    public String getBorrowRate() {
        return borrowRate;
    }

    public String getPeriod() {
        return period;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getTransferStatusDes() {
        return transferStatusDes;
    }
}
