/*
 * Response model for confirming a hotel booking: RESPONSE_RESULT holds one BookHotelConfirm with
 * the deal number and status, prices, stay dates and a payment URL, each exposed through a plain
 * getter and setter.
 */
package com.ralsanix.app.model.bookHotel;

import com.ralsanix.app.model.ResponseBaseInfo;

/**
 * 确定预定酒店 <br>
 */
public class BookHotelConfirmInfo extends ResponseBaseInfo {

	BookHotelConfirm RESPONSE_RESULT;

	public void setRESPONSE_RESULT(BookHotelConfirm rESPONSE_RESULT) {
		RESPONSE_RESULT = rESPONSE_RESULT;
	}

	public BookHotelConfirm getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	/**
	 * Static nested class, so it can be created without an enclosing BookHotelConfirmInfo
	 * instance.
	 */
	public static class BookHotelConfirm {
		String dealNumber;
		/**
		 * The only numeric field; the status text comes separately in dealStatusInfo, and prices
		 * and dates stay as strings, so any arithmetic or date parsing is left to the caller.
		 */
		int dealStatus;
		String dealStatusInfo;
		String totalPrice;
		String detailPrice;
		String priceForService;
		String checkinDate;
		String checkoutDate;
		String payUrl; // 支付URL

		public void setPayUrl(String payUrl) {
			this.payUrl = payUrl;
		}

		public String getPayUrl() {
			return payUrl;
		}

		public void setDealStatus(int dealStatus) {
			this.dealStatus = dealStatus;
		}

		public void setDealStatusInfo(String dealStatusInfo) {
			this.dealStatusInfo = dealStatusInfo;
		}

		public void setDealNumber(String dealNumber) {
			this.dealNumber = dealNumber;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public void setDetailPrice(String detailPrice) {
			this.detailPrice = detailPrice;
		}

		public void setPriceForService(String priceForService) {
			this.priceForService = priceForService;
		}

		public void setCheckinDate(String checkinDate) {
			this.checkinDate = checkinDate;
		}

		public void setCheckoutDate(String checkoutDate) {
			this.checkoutDate = checkoutDate;
		}

		public int getDealStatus() {
			return dealStatus;
		}

		public String getDealStatusInfo() {
			return dealStatusInfo;
		}

		public String getDealNumber() {
			return dealNumber;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getDetailPrice() {
			return detailPrice;
		}

		public String getPriceForService() {
			return priceForService;
		}

		public String getCheckinDate() {
			return checkinDate;
		}

		public String getCheckoutDate() {
			return checkoutDate;
		}

	}
}
