/*
 * Wraps an AreaResponseBody in RESPONSE_RESULT, on top of the fields ResponseBaseInfo provides.
 */
package com.ralsanix.app.model.preferential.area;

import com.ralsanix.app.model.ResponseBaseInfo;

public class AreaResponseRoot extends ResponseBaseInfo {
    /**
     * Private, so it is reached only through the accessors.
     */
    private AreaResponseBody RESPONSE_RESULT;

    public AreaResponseBody getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(AreaResponseBody RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }

}
