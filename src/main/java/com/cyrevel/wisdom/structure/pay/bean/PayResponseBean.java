package com.cyrevel.wisdom.structure.pay.bean;

/**
 * Reply of users/order/createOrderInfo, read without the BaseResponse envelope, so it carries the
 * server's resultCode ("0" on success) and message itself. orderCode names the new, still unpaid
 * order; payUrl is the page that takes the payment.
 */
public class PayResponseBean {
    private String resultCode;
    private String message;
    private String orderCode;
    private String payUrl;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
