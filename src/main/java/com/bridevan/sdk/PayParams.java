/*
 * A mutable bean the game fills through setters; nothing here checks or defaults a field, so unset
 * strings stay null and unset numbers stay 0.
 */
package com.bridevan.sdk;

/**
 * What the game asks to pay for. price is in fen (1/100 yuan) per item.
 */
public class PayParams {

    private String orderID;
    private String productName;
    private String productDesc;
    /**
     * Whole fen, so a price of 6 yuan is set as 600.
     */
    private int price;
    private int buyNum;
    private String roleName;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
