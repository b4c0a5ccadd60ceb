/*
 * Represents one plan in a list. The codes id, productType and status are ints, while the rate,
 * period and amount are display text. The plan and its tag type are both Serializable, so a whole
 * plan, tags included, can go through Java serialization.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 计划列表的一行（AssetProduct/GetNewProductListView）。productType 为 61、62 时显示活动图；
 * status 为 1 时可购买。
 */
public class FPlanInfo implements Serializable {
    private int id;
    /**
     * An int, so an absent value reads as 0, which matches neither 61 nor 62 and shows no activity
     * image.
     */
    private int productType;
    private String activityImage;
    private String titleImg;
    private String productName;
    private String annualRate;
    private String productPreiod;
    private String needAmount;
    private String news;
    /**
     * Defaults to 0 when absent, which is not 1, so a plan without a status is treated as not
     * purchasable.
     */
    private int status;
    private String statusName;
    /**
     * May be null when no tags come back, so iterate only after a null check.
     */
    private List<HeadListBean> headList;

    public int getId() {
        return id;
    }

    public int getProductType() {
        return productType;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public String getProductPreiod() {
        return productPreiod;
    }

    public String getNeedAmount() {
        return needAmount;
    }

    public String getNews() {
        return news;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public List<HeadListBean> getHeadList() {
        return headList;
    }

    /**
     * 计划标签，颜色为 "#RRGGBB"。
     */
    public static class HeadListBean implements Serializable {
        private String text;
        private String textColor;
        private String backColor;

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBackColor() {
            return backColor;
        }
    }
}
