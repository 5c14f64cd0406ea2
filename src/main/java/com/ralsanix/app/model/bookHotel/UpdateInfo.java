/*
 * Gson target for the update-time response; RESPONSE_RESULT carries updateDate, a numeric string
 * that WholeHotelInfo compares with its stored marker.
 */
package com.ralsanix.app.model.bookHotel;

import com.ralsanix.app.model.ResponseBaseInfo;

public class UpdateInfo extends ResponseBaseInfo {

	Update RESPONSE_RESULT;
	public void setRESPONSE_RESULT(Update rESPONSE_RESULT) {
		RESPONSE_RESULT = rESPONSE_RESULT;
	}
	public Update getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}
	public class Update{
		public String updateDate;

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}
		public String getUpdateDate() {
			return updateDate;
		}
	}
	
}
