/*
 * Holds one transfer listing. Every field is read-only text except the int status, so amounts such
 * as principal and price need parsing before any arithmetic.
 */
package com.fenvivex.caifu.bean;

/**
 * 我的挂牌（TmallTransfer/MyguapaiList、Transfer/MyguapaiList）：一笔投资的一次转让挂牌。
 * bid 为投资记录 ID，transferBorrowId 为挂牌 ID；status 1 转让中（可撤销）、2 已转让、3 已撤销。
 * allsurplusAmount 为这笔投资还可转让的本金（整数），每一行相同。
 */
public class MyguapaiListInfo {
    private String bid;
    private String transferBorrowId;
    private String title;
    private String principal;
    private String price;
    private String time;
    /**
     * An absent status reads as 0, which is none of 1, 2 or 3, so such a row is neither
     * cancellable nor finished.
     */
    private int status;
    private String statusStr;
    private String allsurplusAmount;

    public String getBid() {
        return bid;
    }

    public String getTransferBorrowId() {
        return transferBorrowId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getAllsurplusAmount() {
        return allsurplusAmount;
    }
}
