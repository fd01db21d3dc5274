package com.cyrevel.wisdom.structure.pay.bean;

/**
 * A VIP package on sale (users/order/getSysMemberInfo, mpay/order/getSysMemberInfo). mcode names
 * the package to the pay page and to users/order/createOrderInfo.
 */
public class PayBean {
    private String mcode;
    private String name;
    /**
     * Prices as the server formats them, e.g. "98.00".
     */
    private String price;
    private String originalPrice;
    /**
     * Length of the membership in days.
     */
    private int duration;
    private String description;

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
