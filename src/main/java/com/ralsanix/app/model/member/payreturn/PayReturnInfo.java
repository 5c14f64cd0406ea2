/*
 * Plain holder for the payload PayReturnRoot carries in RESPONSE_RESULT: a member deal number, a
 * serial number, a total price and a pay URL, each a String with a getter and a setter.
 */
package com.ralsanix.app.model.member.payreturn;

public class PayReturnInfo {
    private String memberDealNumber;
    private String serialNumber;
    /**
     * Kept as text, so any arithmetic on the price requires the caller to parse it first.
     */
    private String totalPrice;
    private String payUrl;

    public String getMemberDealNumber() {
        return memberDealNumber;
    }

    public void setMemberDealNumber(String memberDealNumber) {
        this.memberDealNumber = memberDealNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
