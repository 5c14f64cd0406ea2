/*
 * Models a user account and keeps at most one copy of it in the local database through DbUtils.
 * UserInfo and ModifyStatusInfo wrap responses: one carries a User, the other an int modifyStatus.
 * User holds the profile fields, including the password, and its static helpers read, clear and
 * replace the stored row. Because saveUser deletes any existing row before saving, getUser
 * afterwards returns the user last saved.
 */
package com.ralsanix.app.model.userinfo;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.db.FrameDbBaseInfo;
import com.ralsanix.common.db.FrameworkDdUtil;

public class UserInfo extends ResponseBaseInfo {
	User RESPONSE_RESULT;

	public void setRESPONSE_RESULT(User RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}

	public User getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	public static class ModifyStatusInfo extends ResponseBaseInfo {
		ModifyStatus RESPONSE_RESULT;

		public void setRESPONSE_RESULT(ModifyStatus RESPONSE_RESULT) {
			this.RESPONSE_RESULT = RESPONSE_RESULT;
		}

		public ModifyStatus getRESPONSE_RESULT() {
			return RESPONSE_RESULT;
		}

		public static class ModifyStatus {
			/**
			 * Primitive int defaulting to 0, so an unset status reads the same as a returned 0.
			 */
			int modifyStatus;

			public void setModifyStatus(int modifyStatus) {
				this.modifyStatus = modifyStatus;
			}

			public int getModifyStatus() {
				return modifyStatus;
			}
		}
	}

	public static class User extends FrameDbBaseInfo {
		String userName;
		String password;
		String realNameCs;
		String realNameEng;
		String phone;
		String email;
		/**
		 * sex and loginStatus are int codes whose values are not defined here; both read 0 until
		 * set.
		 */
		int sex;
		int loginStatus;
		String userId;
		String signupStatus;

		public void setSignupStatus(String signupStatus) {
			this.signupStatus = signupStatus;
		}

		public String getSignupStatus() {
			return signupStatus;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setRealNameCs(String realNameCs) {
			this.realNameCs = realNameCs;
		}

		public void setRealNameEng(String realNameEng) {
			this.realNameEng = realNameEng;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setLoginStatus(int loginStatus) {
			this.loginStatus = loginStatus;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getPassword() {
			return password;
		}

		public String getRealNameCs() {
			return realNameCs;
		}

		public String getRealNameEng() {
			return realNameEng;
		}

		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
		}

		public int getSex() {
			return sex;
		}

		public int getLoginStatus() {
			return loginStatus;
		}

		public String getUserId() {
			return userId;
		}

		/**
		 * Returns the first stored User, or null when the table is empty or the query throws a
		 * DbException, which is only printed.
		 */
		public static User getUser(Context activity) {
			User user = null;
			DbUtils dbUtils = FrameworkDdUtil.getDbUtils(activity);
			try {
				user = dbUtils.findFirst(Selector.from(User.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
			return user;
		}

		/**
		 * Finds the row the same way getUser does and deletes only that one; when no row exists,
		 * nothing happens.
		 */
		public static void delUser(Context activity) {
			DbUtils dbUtils = FrameworkDdUtil.getDbUtils(activity);
			try {
				User user = dbUtils.findFirst(Selector.from(User.class));
				if (user != null) {
					dbUtils.delete(user);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		// Only one user is stored: any previous one is replaced.
		public static void saveUser(Context activity, User user) {
			DbUtils dbUtils = FrameworkDdUtil.getDbUtils(activity);
			try {
				// Deleting before saving keeps a single row even when the new user has a different
				// userId. If save then throws, the old row is already gone and no user remains
				// stored.
				User tempUser = dbUtils.findFirst(Selector.from(User.class));
				if (tempUser != null) {
					dbUtils.delete(tempUser);
				}
				dbUtils.save(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
