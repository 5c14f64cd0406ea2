/*
 * Response model for adding a hotel to favourites, extending ResponseBaseInfo, whose
 * RESPONSE_RESULT holds one nested object with a single collectStatus string.
 */
package com.ralsanix.app.model.bookHotel;

import com.ralsanix.app.model.ResponseBaseInfo;

/**
 * 添加收藏酒店结果
 * 
 */
public class AddFavHotelInfo extends ResponseBaseInfo {
	CollectStatus RESPONSE_RESULT;

	public void setRESPONSE_RESULT(CollectStatus rESPONSE_RESULT) {
		RESPONSE_RESULT = rESPONSE_RESULT;
	}

	public CollectStatus getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing AddFavHotelInfo.
	 */
	public class CollectStatus {
		String collectStatus;

		public String getCollectStatus() {
			return collectStatus;
		}

		public void setCollectStatus(String collectStatus) {
			this.collectStatus = collectStatus;
		}
	}
}
