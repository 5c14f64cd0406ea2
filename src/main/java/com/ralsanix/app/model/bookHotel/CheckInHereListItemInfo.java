/*
 * Parses a check-in list response. getCheckInHereListItemInfo hands the JSON string to Gson, which
 * builds this object, a CheckInHereList holding the counts, and one CheckInHereListItem for each
 * entry. The nested classes only carry values. Parse errors are logged and come back as null.
 */
package com.ralsanix.app.model.bookHotel;

import com.google.gson.Gson;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.utils.LogOutputUtils;

import java.util.List;

public class CheckInHereListItemInfo extends ResponseBaseInfo {

	/**
	 * Filled by Gson from the RESPONSE_RESULT key, and null when the response lacks it.
	 */
	CheckInHereList RESPONSE_RESULT;

	public void setRESPONSE_RESULT(CheckInHereList RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public CheckInHereList getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public static class CheckInHereList {
		/**
		 * Gson binds by exact field name, so this list is read from the key CheckHereList with its
		 * capital C. It stays null when that key is missing, so callers must check it before
		 * iterating.
		 */
		List<CheckInHereListItem> CheckHereList;
		/**
		 * Kept apart from listTotalCount; both are copied from the response without being derived
		 * from the list.
		 */
		int checkHereNumber;
		int listTotalCount;

		public void setCheckHereNumber(int checkHereNumber) {
			this.checkHereNumber = checkHereNumber;
		}

		public void setListTotalCount(int listTotalCount) {
			this.listTotalCount = listTotalCount;
		}

		public void setCheckHereList(List<CheckInHereListItem> checkHereList) {
			CheckHereList = checkHereList;
		}

		public int getCheckHereNumber() {
			return checkHereNumber;
		}

		public int getListTotalCount() {
			return listTotalCount;
		}

		public List<CheckInHereListItem> getCheckHereList() {
			return CheckHereList;
		}
	}

	public static class CheckInHereListItem {
		String checkHereId;
		String checkHereUserName;
		String checkHereTime;
		String checkHereImg;
		String checkHereContent;
		/**
		 * Absent keys leave the width and height at 0. A caller that scales by imgHeight divided
		 * by imgWeith must guard that case, since with a width of 0 the integer division throws.
		 */
		int imgWeith;
		int imgHeight;

		public void setImgWeith(int imgWeith) {
			this.imgWeith = imgWeith;
		}

		public void setImgHeight(int imgHeight) {
			this.imgHeight = imgHeight;
		}

		public int getImgWeith() {
			return imgWeith;
		}

		public int getImgHeight() {
			return imgHeight;
		}

		public void setCheckHereId(String checkHereId) {
			this.checkHereId = checkHereId;
		}

		public void setCheckHereUserName(String checkHereUserName) {
			this.checkHereUserName = checkHereUserName;
		}

		public void setCheckHereTime(String checkHereTime) {
			this.checkHereTime = checkHereTime;
		}

		public void setCheckHereImg(String checkHereImg) {
			this.checkHereImg = checkHereImg;
		}

		public void setCheckHereContent(String checkHereContent) {
			this.checkHereContent = checkHereContent;
		}

		public String getCheckHereId() {
			return checkHereId;
		}

		public String getCheckHereUserName() {
			return checkHereUserName;
		}

		public String getCheckHereTime() {
			return checkHereTime;
		}

		public String getCheckHereImg() {
			return checkHereImg;
		}

		public String getCheckHereContent() {
			return checkHereContent;
		}

	}

	/**
	 * Returns null when Gson throws on malformed JSON; the exception is logged under this class
	 * name plus the method name.
	 */
	public static CheckInHereListItemInfo getCheckInHereListItemInfo(String json) {
		CheckInHereListItemInfo checkInHereListItemInfo = null;
		try {
			Gson gson = new Gson();
			checkInHereListItemInfo = gson.fromJson(json,
					CheckInHereListItemInfo.class);
		} catch (Exception e) {
			LogOutputUtils.e(
					CheckInHereListItemInfo.class.getSimpleName().toString()
							+ ".getCheckInHereListItemInfo()", e.toString());
		}
		return checkInHereListItemInfo;
	}
}
