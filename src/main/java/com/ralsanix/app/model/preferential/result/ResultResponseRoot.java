/*
 * Wraps a ResultResponseBody in RESPONSE_RESULT on top of ResponseBaseInfo.
 */
package com.ralsanix.app.model.preferential.result;

import com.ralsanix.app.model.ResponseBaseInfo;

public class ResultResponseRoot extends ResponseBaseInfo {

    public ResultResponseBody getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(ResultResponseBody RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }

    /**
     * Public, so it can be read or replaced directly, bypassing the accessors above.
     */
    public ResultResponseBody RESPONSE_RESULT;
}
