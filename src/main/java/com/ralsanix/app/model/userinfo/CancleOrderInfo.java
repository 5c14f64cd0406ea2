/*
 * Wraps the reply to an order-cancel request: a ResponseBaseInfo subclass whose RESPONSE_RESULT
 * holds a CancleOrder with one integer cancelStatus.
 */
package com.ralsanix.app.model.userinfo;

import com.ralsanix.app.model.ResponseBaseInfo;

public class CancleOrderInfo extends ResponseBaseInfo {
	CancleOrder RESPONSE_RESULT;

    public void setRESPONSE_RESULT(CancleOrder RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }

    public CancleOrder getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }
    public static class CancleOrder{
        /**
         * Primitive int, so it reads 0 until setCancelStatus is called, and an unset value looks
         * the same as a returned 0.
         */
        int cancelStatus;

        public void setCancelStatus(int cancelStatus) {
            this.cancelStatus = cancelStatus;
        }

        public int getCancelStatus() {
            return cancelStatus;
        }
    }
}
