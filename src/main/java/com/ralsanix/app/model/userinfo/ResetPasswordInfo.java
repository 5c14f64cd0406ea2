/*
 * Groups three response wrappers, each a ResponseBaseInfo subclass whose RESPONSE_RESULT holds a
 * small status record. VerifyStatus and FindStatu each pair an int status with a statusInfo text.
 * ResetPasswordUserId adds the userId, mail and phone that arrive alongside its submitStatus. The
 * outer class has no fields or methods of its own; it only groups the nested types.
 */
package com.ralsanix.app.model.userinfo;

import com.ralsanix.app.model.ResponseBaseInfo;

public class ResetPasswordInfo {
	public static class VerifyStatusInfo extends ResponseBaseInfo {
		/**
		 * Public, unlike the RESPONSE_RESULT fields of the sibling wrappers, so callers can read
		 * or replace it directly as well as through the accessors.
		 */
		public VerifyStatus RESPONSE_RESULT;

		public void setRESPONSE_RESULT(VerifyStatus RESPONSE_RESULT) {
			this.RESPONSE_RESULT = RESPONSE_RESULT;
		}

		public VerifyStatus getRESPONSE_RESULT() {
			return RESPONSE_RESULT;
		}

		public static class VerifyStatus {
			/**
			 * Primitive int defaulting to 0, so a 0 from getVerifyStatus may mean either a
			 * returned zero or a value that was never set; findStatus and submitStatus behave the
			 * same way.
			 */
			int verifyStatus;
			String statusInfo;

			public void setVerifyStatus(int verifyStatus) {
				this.verifyStatus = verifyStatus;
			}

			public void setStatusInfo(String statusInfo) {
				this.statusInfo = statusInfo;
			}

			public int getVerifyStatus() {
				return verifyStatus;
			}

			public String getStatusInfo() {
				return statusInfo;
			}
		}
	}

	public static class FindStatuInfo extends ResponseBaseInfo {
		FindStatu RESPONSE_RESULT;

		public void setRESPONSE_RESULT(FindStatu RESPONSE_RESULT) {
			this.RESPONSE_RESULT = RESPONSE_RESULT;
		}

		public FindStatu getRESPONSE_RESULT() {
			return RESPONSE_RESULT;
		}

		/**
		 * Same shape as VerifyStatus, with findStatus in place of verifyStatus; the two are
		 * separate types, so one cannot be passed where the other is expected.
		 */
		public static class FindStatu {
			int findStatus;
			String statusInfo;

			public void setFindStatus(int findStatus) {
				this.findStatus = findStatus;
			}

			public void setStatusInfo(String statusInfo) {
				this.statusInfo = statusInfo;
			}

			public int getFindStatus() {
				return findStatus;
			}

			public String getStatusInfo() {
				return statusInfo;
			}
		}
	}

	public static class ResetPasswordUserIdInfo extends ResponseBaseInfo {
		ResetPasswordUserId RESPONSE_RESULT;

		public void setRESPONSE_RESULT(ResetPasswordUserId RESPONSE_RESULT) {
			this.RESPONSE_RESULT = RESPONSE_RESULT;
		}

		public ResetPasswordUserId getRESPONSE_RESULT() {
			return RESPONSE_RESULT;
		}

		/**
		 * Unlike the other two records, this one carries the account's userId, mail and phone
		 * along with its status, and each stays null unless its setter is called.
		 */
		public static class ResetPasswordUserId {
			int submitStatus;
			String statusInfo;
			String userId;
			String mail;
			String phone;

			public void setSubmitStatus(int submitStatus) {
				this.submitStatus = submitStatus;
			}

			public void setStatusInfo(String statusInfo) {
				this.statusInfo = statusInfo;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public void setMail(String mail) {
				this.mail = mail;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public int getSubmitStatus() {
				return submitStatus;
			}

			public String getStatusInfo() {
				return statusInfo;
			}

			public String getUserId() {
				return userId;
			}

			public String getMail() {
				return mail;
			}

			public String getPhone() {
				return phone;
			}
		}
	}
}
