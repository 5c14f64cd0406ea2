/*
 * Wraps the reply to a delete-favourite request. Gson fills RESPONSE_RESULT, whose deleteStatus is
 * kept as the raw string from the response without being interpreted here.
 */
package com.ralsanix.app.model.bookHotel;

import com.ralsanix.app.model.ResponseBaseInfo;

public class DelFavHotelInfo extends ResponseBaseInfo{

	DeleteStatus RESPONSE_RESULT;

	public void setRESPONSE_RESULT(DeleteStatus RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public DeleteStatus getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public class DeleteStatus {
		String deleteStatus;

		public String getDeleteStatus() {
			return deleteStatus;
		}

		public void setDeleteStatus(String deleteStatus) {
			this.deleteStatus = deleteStatus;
		}
	}

}
