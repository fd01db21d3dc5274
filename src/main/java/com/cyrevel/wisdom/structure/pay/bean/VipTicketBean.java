package com.cyrevel.wisdom.structure.pay.bean;

/**
 * A coupon the user holds for buying VIP (user/queryPriceAndCoupon): its value off the price and
 * the last day it can be used.
 */
public class VipTicketBean {
    private String id;
    private String couponName;
    private String couponPrice;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
