/*
 * Plain data holder: each field has a getter and setter that store and return the value unchanged,
 * with no checks or conversions.
 */
package com.cyrevel.wisdom.structure.user.bean;

/**
 * One of the user's orders (user/queryOrder): what was bought, for how much and whether it is
 * paid (status 1) or not (0).
 */
public class OrderBean {
    private String orderCode;
    private String orderName;
    /**
     * Kept as text, so this class never does arithmetic on the amount; it is stored exactly as
     * received.
     */
    private String price;
    private String payType;
    /**
     * A primitive int, so an order whose status was never set reads as 0, the same value as
     * unpaid.
     */
    private int status;
    /**
     * Stored as text; nothing in this class parses it into a date.
     */
    private String createTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
