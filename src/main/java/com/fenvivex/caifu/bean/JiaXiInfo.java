package com.fenvivex.caifu.bean;

/**
 * 加息券：one rate coupon of the user, as listed by Trade/GetMyRateList. rate is the added annual
 * rate in percent. The conditions are those of DiYongInfo: minAmount, minTerm and productType.
 */
public class JiaXiInfo {
    private int id;
    private String title;
    private String rate;
    private String minAmount;
    private String minTerm;
    private String productType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRate() {
        return rate;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMinTerm() {
        return minTerm;
    }

    public String getProductType() {
        return productType;
    }
}
