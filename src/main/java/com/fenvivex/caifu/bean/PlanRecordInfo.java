/*
 * Holds the few fields needed to open a plan record's detail. Every field has a setter, so the
 * record can be built by hand, and being Serializable lets it pass through Java serialization. id
 * is an int and reads 0 until it is set.
 */
package com.fenvivex.caifu.bean;

import java.io.Serializable;

/**
 * 计划投资记录，打开计划记录详情时传递。isNewProduct 为 "1" 时是新产品。
 */
public class PlanRecordInfo implements Serializable {
    private String isNewProduct;
    private String productName;
    private int id;

    public String getIsNewProduct() {
        return isNewProduct;
    }

    public void setIsNewProduct(String isNewProduct) {
        this.isNewProduct = isNewProduct;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
