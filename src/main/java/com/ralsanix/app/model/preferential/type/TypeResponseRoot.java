/*
 * Wraps a TypeResponseBody in RESPONSE_RESULT on top of ResponseBaseInfo.
 */
package com.ralsanix.app.model.preferential.type;

import com.ralsanix.app.model.ResponseBaseInfo;

public class TypeResponseRoot extends ResponseBaseInfo {
    /**
     * Public, so callers may access it directly as well as through the accessors.
     */
    public TypeResponseBody RESPONSE_RESULT;

    public TypeResponseBody getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(TypeResponseBody RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }

}
