package com.cyrevel.wisdom.structure.user.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A coupon of the user (user/queryCoupon). couponPrice is taken off the price; fullPrice is the
 * least price it may be used on (0: any price). status is STATUS_UNUSED until the coupon is spent.
 */
public class TicketBean {
    public static final int STATUS_UNUSED = 0;
    public static final int STATUS_USED = 1;

    private String id;
    private String couponName;
    private float couponPrice;
    private float fullPrice;
    private int status;
    /**
     * Last time of use, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (then the whole day counts). Empty:
     * no end.
     */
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

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(float fullPrice) {
        this.fullPrice = fullPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Unused and not past its end time.
     */
    public boolean canUse() {
        return status == STATUS_UNUSED && !isExpired();
    }

    /**
     * canUse, and the price reaches the coupon's least price: a coupon with fullPrice 50 can be
     * used on 50 or more.
     */
    public boolean canUseWithPrice(float price) {
        return canUse() && price >= fullPrice;
    }

    private boolean isExpired() {
        if (TextUtils.isEmpty(endTime)) {
            return false;
        }
        Date end = parse("yyyy-MM-dd HH:mm:ss");
        if (end == null) {
            Date day = parse("yyyy-MM-dd");
            if (day == null) {
                // an end time that cannot be read does not take the coupon away
                return false;
            }
            end = new Date(day.getTime() + 24L * 60 * 60 * 1000 - 1);
        }
        return System.currentTimeMillis() > end.getTime();
    }

    private Date parse(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(endTime.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
