/*
 * Models notice responses. SystemNotifyInfo wraps a SystemNotify holding an int listTotalCount and
 * a list of SystemNotifyItem entries, each with id, title, date and notceUrl strings.
 * NewNoticeCountInfo is a separate wrapper nested here, whose result carries newNoticeCount as a
 * String.
 */
package com.ralsanix.app.model.userinfo;

import com.ralsanix.app.model.ResponseBaseInfo;

import java.util.List;

public class SystemNotifyInfo extends ResponseBaseInfo {
	SystemNotify RESPONSE_RESULT;

	public void setRESPONSE_RESULT(SystemNotify RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public SystemNotify getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	/**
	 * Static and extending ResponseBaseInfo itself, so it is used on its own and shares no state
	 * with an outer SystemNotifyInfo instance.
	 */
	public static class NewNoticeCountInfo extends ResponseBaseInfo {
		NewNoticeCount RESPONSE_RESULT;



		public void setRESPONSE_RESULT(NewNoticeCount RESPONSE_RESULT) {
			this.RESPONSE_RESULT = RESPONSE_RESULT;
		}

		public NewNoticeCount getRESPONSE_RESULT() {
			return RESPONSE_RESULT;
		}

		public static class NewNoticeCount {
			/**
			 * Kept as text, so a caller comparing it with a number must parse it first;
			 * Integer.parseInt throws NumberFormatException on null or non-numeric input.
			 */
			String newNoticeCount;

			public String getNewNoticeCount() {
				return newNoticeCount;
			}

			public void setNewNoticeCount(String newNoticeCount) {
				this.newNoticeCount = newNoticeCount;
			}
		}
	}

	public static class SystemNotify {
		/**
		 * An int defaulting to 0, unlike MyOrder's String count. It is set independently of
		 * noticeList, so it need not match noticeList.size().
		 */
		int listTotalCount;
		List<SystemNotifyItem> noticeList;

		public int getListTotalCount() {
			return listTotalCount;
		}

		public List<SystemNotifyItem> getNoticeList() {
			return noticeList;
		}

		public void setListTotalCount(int listTotalCount) {
			this.listTotalCount = listTotalCount;
		}

		public void setNoticeList(List<SystemNotifyItem> noticeList) {
			this.noticeList = noticeList;
		}
	}

	public static class SystemNotifyItem {
		String noticeId;
		String noticeTitle;
		String noticeDate;
		/**
		 * The name is spelled notceUrl, and its accessors follow that spelling.
		 */
		String notceUrl;

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public void setNoticeTitle(String noticeTitle) {
			this.noticeTitle = noticeTitle;
		}

		public void setNoticeDate(String noticeDate) {
			this.noticeDate = noticeDate;
		}

		public void setNotceUrl(String notceUrl) {
			this.notceUrl = notceUrl;
		}

		public String getNoticeId() {
			return noticeId;
		}

		public String getNoticeTitle() {
			return noticeTitle;
		}

		public String getNoticeDate() {
			return noticeDate;
		}

		public String getNotceUrl() {
			return notceUrl;
		}
	}
}
