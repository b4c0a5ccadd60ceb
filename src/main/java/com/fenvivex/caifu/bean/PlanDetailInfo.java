/*
 * Holds a plan's detail data. id is an int while the amounts and status are text. The class is
 * Serializable, so it can pass through Java serialization.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 计划详情（AssetProduct/GetNewProductDetailView 的 data）。detailUrl 是详情 H5 页；金额是整数文本，
 * needAmount 为剩余可投；status 为 "1" 时可购买，productStatusDes 是按钮文字。
 */
public class PlanDetailInfo implements Serializable {
    private int id;
    private String detailUrl;
    private String minBidAmount;
    private String addedBidAmount;
    private String needAmount;
    /**
     * This is text, unlike the int status of FPlanInfo, so compare it with "1". It is null when
     * absent, which blocks buying.
     */
    private String status;
    private String productStatusDes;

    public int getId() {
        return id;
    }

    public String getDetailUrl() {
        return detailUrl;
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

    public String getStatus() {
        return status;
    }

    public String getProductStatusDes() {
        return productStatusDes;
    }
}
