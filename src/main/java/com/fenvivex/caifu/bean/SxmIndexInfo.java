/*
 * Holds the data of the product's home screen as read-only fields. Only status is an int; every
 * other single value is text, and footList carries name/content pairs.
 */
package com.fenvivex.caifu.bean;

import java.util.List;

/**
 * 随心买首页数据（FreeBuy/GetNewFreeBuyDetailIndex 的 data）。dayRate 七日年化，tenThousandProfit
 * 万元收益（数字文本），footList 底部规则说明，url1~url3 三个详情链接；status 为 1 时可购买。
 */
public class SxmIndexInfo {
    private String dayRate;
    private String minAmount;
    private String tenThousandProfit;
    private String minBuyAmountDes;
    private String showName;
    /**
     * Null when absent, so check it before iterating over the rule items.
     */
    private List<FootListBean> footList;
    private String statusName;
    /**
     * Defaults to 0 when absent, so without it the product counts as not purchasable; statusName
     * holds the matching text.
     */
    private int status;
    private String url1;
    private String url2;
    private String url3;

    public String getDayRate() {
        return dayRate;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getTenThousandProfit() {
        return tenThousandProfit;
    }

    public String getMinBuyAmountDes() {
        return minBuyAmountDes;
    }

    public String getShowName() {
        return showName;
    }

    public List<FootListBean> getFootList() {
        return footList;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    /**
     * One rule item of footList: a name with its content, both as read-only text.
     */
    public static class FootListBean {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
