/*
 * Response root bean for a membership renewal; it carries the RenewalsInfo body in RESPONSE_RESULT
 * alongside the inherited base response fields.
 */
package com.ralsanix.app.model.member.renewals;

import com.ralsanix.app.model.ResponseBaseInfo;

/**
 * 会员续费  返回结果根
 */
public class RenewalsInfoRoot extends ResponseBaseInfo {

    private RenewalsInfo RESPONSE_RESULT;

    public RenewalsInfo getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(RenewalsInfo RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }
}
