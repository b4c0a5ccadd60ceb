package com.fenvivex.caifu.bean;

/**
 * One recent purchase, shown on the home page as a floating bubble with its amount.
 */
public class BuyRecordInfo {

    private String buyamount;

    public String getBuyamount() {
        return buyamount;
    }

    /**
     * The same buy amount; CaiFuIndexFragment reads it under this name.
     */
    public String getAmount() {
        return buyamount;
    }
}
