/*
 * Read-only holder: nothing in this class ever assigns payUrl.
 */
package com.ralsanix.app.model.member.mycardpay;

/**
 * Payload of request 504: the page that pays for the card.
 */
public class MyCardPayInfo {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
