package com.fenvivex.caifu.bean;

/**
 * The product featured on the home page: head image, name, rate text (e.g. "8%" or "8%+1%"),
 * term, minimum and remaining amounts, and its state ("1" = on sale). id is the product's borrow id.
 */
public class IndexProInfo {

    private String id;
    private String headImage;
    private String productName;
    private String annualRate;
    private String productPreiod;
    private String buyMinMoney;
    private String needAmount;
    private String status;
    private String statusName;

    public String getId() {
        return id;
    }

    public String getHeadImage() {
        return headImage;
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

    public String getBuyMinMoney() {
        return buyMinMoney;
    }

    public String getNeedAmount() {
        return needAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
