/*
 * Represents one row of a product list, with every field as text. borrowId is the only field with
 * a setter, so code can build or retarget a row by id alone while the rest stays null. The row and
 * its tags are Serializable, so the row can be passed in serialized form.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表的一行（Trade/GetBorrowList、TmallTrade/GetBorrowList）。详情页只靠 borrowId 取详情。
 * status 为 "1" 时可投资；add_rate 为空或 0 表示没有加息。
 */
public class FProListInfo implements Serializable {
    private String borrowId;
    private String title;
    private String borrowRate;
    /**
     * This is a separate string from borrowRate; parse both before adding them.
     */
    private String add_rate;
    private String borrowPeriod;
    private String needAmount;
    private String minBidAmount;
    private String diyaRemark;
    /**
     * Compared as the string "1"; a null status, as when the field is absent, means not
     * investable.
     */
    private String status;
    private String productStatusDes;
    private String borrowTypeImg;
    private String is_Activity;
    private String activityImg;
    /**
     * Null when no tags are sent. TagListBean is Serializable so that the list can be serialized
     * together with the row.
     */
    private List<TagListBean> tagList;

    public String getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(String borrowId) {
        this.borrowId = borrowId;
    }

    public String getTitle() {
        return title;
    }

    public String getBorrowRate() {
        return borrowRate;
    }

    public String getAdd_rate() {
        return add_rate;
    }

    public String getBorrowPeriod() {
        return borrowPeriod;
    }

    public String getNeedAmount() {
        return needAmount;
    }

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public String getDiyaRemark() {
        return diyaRemark;
    }

    public String getStatus() {
        return status;
    }

    public String getProductStatusDes() {
        return productStatusDes;
    }

    public String getBorrowTypeImg() {
        return borrowTypeImg;
    }

    public String getIs_Activity() {
        return is_Activity;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    /**
     * 产品标签，颜色为 "#RRGGBB"。
     */
    public static class TagListBean implements Serializable {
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
