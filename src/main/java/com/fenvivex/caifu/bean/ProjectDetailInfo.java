/*
 * Holds one product's detail, with the id as an int and every other value as text. The class
 * exposes getters only and is Serializable, so it can pass through Java serialization but cannot
 * be edited after filling.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 产品详情（Trade/GetBorrowDetail、TmallTrade/GetBorrowDetail 的 data）。期限和金额是整数文本；
 * status 为 "1" 时可投资；no_rate / no_preferential 为 "1" 时不能用加息券 / 抵用券。
 */
public class ProjectDetailInfo implements Serializable {
    /**
     * Named ID in capitals, unlike the id of PlanDetailInfo, so its getter is getID().
     */
    private int ID;
    private String borrow_product;
    private String borrowPeriod;
    private String borrowRate;
    private String minBidAmount;
    private String addedBidAmount;
    private String needAmount;
    /**
     * These flags are text. Any value other than "1", null included when absent, leaves that
     * coupon kind usable.
     */
    private String no_rate;
    private String no_preferential;
    private String status;
    private String productStatusDes;
    private String detailUrl;

    public int getID() {
        return ID;
    }

    public String getBorrow_product() {
        return borrow_product;
    }

    public String getBorrowPeriod() {
        return borrowPeriod;
    }

    public String getBorrowRate() {
        return borrowRate;
    }

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public String getAddedBidAmount() {
        return addedBidAmount;
    }

    public String getNeedAmount() {
        return needAmount;
    }

    public String getNo_rate() {
        return no_rate;
    }

    public String getNo_preferential() {
        return no_preferential;
    }

    public String getStatus() {
        return status;
    }

    public String getProductStatusDes() {
        return productStatusDes;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
