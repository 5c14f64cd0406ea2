/*
 * Response wrapper that adds a PayReturnInfo payload in RESPONSE_RESULT to the fields inherited
 * from ResponseBaseInfo. The payload stays null until it is set.
 */
package com.ralsanix.app.model.member.payreturn;

import com.ralsanix.app.model.ResponseBaseInfo;

public class PayReturnRoot extends ResponseBaseInfo {
    private PayReturnInfo RESPONSE_RESULT;

    public PayReturnInfo getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(PayReturnInfo RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }
}
