package com.fenvivex.caifu.bean;

/**
 * 抵用券：one voucher of the user, as listed by Trade/GetUserPreferential. amount is the voucher's
 * value in yuan. It can be used when the investment is at least minAmount, the term at least minTerm
 * months and, when productType is not empty, the product type is one of its comma-separated codes.
 */
public class DiYongInfo {
    private int id;
    private String title;
    private String amount;
    private String minAmount;
    private String minTerm;
    private String productType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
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
