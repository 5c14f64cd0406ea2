/*
 * Response wrapper that adds a MyCardPayInfo payload in RESPONSE_RESULT to the fields inherited
 * from ResponseBaseInfo.
 */
package com.ralsanix.app.model.member.mycardpay;

import com.ralsanix.app.model.ResponseBaseInfo;

public class MyCardPayRoot extends ResponseBaseInfo {
    private MyCardPayInfo RESPONSE_RESULT;

    public MyCardPayInfo getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(MyCardPayInfo RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }
}
