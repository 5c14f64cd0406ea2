/*
 * Wraps the reply to a check-in share request. Gson fills RESPONSE_RESULT, whose single int
 * checkHereStatus carries the status and stays 0 when the key is absent.
 */
package com.ralsanix.app.model.bookHotel;

import com.ralsanix.app.model.ResponseBaseInfo;

public class CheckInShareResultInfo extends ResponseBaseInfo  {

	CheckInShareResult RESPONSE_RESULT;

	public void setRESPONSE_RESULT(CheckInShareResult RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public CheckInShareResult getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public class CheckInShareResult {

		int checkHereStatus;

		public void setCheckHereStatus(int checkHereStatus) {
			this.checkHereStatus = checkHereStatus;
		}

		public int getCheckHereStatus() {
			return checkHereStatus;
		}

	}
}
