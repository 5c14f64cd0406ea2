/*
 * A mutable holder with a plain getter and setter per field and no checks. A field never set stays
 * null, and nothing in the class ties one field to another. Counts, dates and the guest cap
 * therefore stay consistent only as far as the screens that fill the object keep them so.
 */
package com.ralsanix.app.model.bookHotel;

/**
 * The booking being put together across BookHotelOrderActivity, BookHotelOrderInfoActivity and
 * BookHotelOrderInfoConfirmActivity. Every value is kept as the string that request 106 sends;
 * maxCount is the guest cap (rooms × per-room limit).
 */
public class BookHotelOrderInfo {

	String hotelId;
	String roomId;
	String userId;
	String userPassword;
	/**
	 * Dates are strings in whatever format the screens write; nothing here parses them, so
	 * checkout after checkin is not enforced.
	 */
	String checkinDate;
	String checkoutDate;
	/**
	 * memberNumber and normalNumber, like manNumber and womanNumber, are separate counts; nothing
	 * here checks that the pairs add up to the same total or stay within maxCount.
	 */
	String memberNumber;
	String normalNumber;
	String maxCount;
	String manNumber;
	String womanNumber;
	String realName;
	String phone;
	String email;

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setCheckinDate(String checkinDate) {
		this.checkinDate = checkinDate;
	}

	public String getCheckinDate() {
		return checkinDate;
	}

	public void setCheckoutDate(String checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	public String getCheckoutDate() {
		return checkoutDate;
	}

	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}

	public String getMemberNumber() {
		return memberNumber;
	}

	public void setNormalNumber(String normalNumber) {
		this.normalNumber = normalNumber;
	}

	public String getNormalNumber() {
		return normalNumber;
	}

	/**
	 * Stored as text, so a caller comparing it with a guest count must parse it; a null or
	 * non-numeric value fails at that parse, not here.
	 */
	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public void setManNumber(String manNumber) {
		this.manNumber = manNumber;
	}

	public String getManNumber() {
		return manNumber;
	}

	public void setWomanNumber(String womanNumber) {
		this.womanNumber = womanNumber;
	}

	public String getWomanNumber() {
		return womanNumber;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
