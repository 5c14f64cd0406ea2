/*
 * The Gson target for the card-info response: the base response fields plus a nested MemberCard
 * under RESPONSE_RESULT. All card values are kept as strings, exactly as received. Other classes
 * in this package, such as CardDrawPainter, read the package-private fields directly.
 */
package com.ralsanix.app.model.member;

import com.ralsanix.app.model.ResponseBaseInfo;

/**
 * 
 * responsecode:501 
 */
public class MemberCardInfo extends ResponseBaseInfo {

	/**
	 * Gson matches fields by name by default, so this must stay spelled exactly like the JSON key
	 * or the result will stay null.
	 */
	MemberCard RESPONSE_RESULT;
	
	public void setRESPONSE_RESULT(MemberCard RESPONSE_RESULT) {
		this.RESPONSE_RESULT = RESPONSE_RESULT;
	}


	public MemberCard getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}


	/**
	 * Static, so Gson can create it without an enclosing instance.
	 */
	public static class MemberCard {
		String serialNumber;
		
		String cardRealNameCS;
		
		String cardRealNameEng;
		
		/**
		 * Kept as received and drawn as-is on the card, with no date formatting.
		 */
		String cardBirthday;
		
		String cardProvince;
		
		String cardNumber;
		
		String price;
		
		/**
		 * Read by CardDrawPainter as epoch seconds, so it must be a numeric string.
		 */
		String validityTime;
		
		String cardStatus;
		public void setCardStatus(String cardStatus) {
			this.cardStatus = cardStatus;
		}
		public void setValidityTime(String validityTime) {
			this.validityTime = validityTime;
		}
		public void setCardRealNameCS(String cardRealNameCS) {
			this.cardRealNameCS = cardRealNameCS;
		}
		public void setCardRealNameEng(String cardRealNameEng) {
			this.cardRealNameEng = cardRealNameEng;
		}
		public void setCardProvince(String cardProvince) {
			this.cardProvince = cardProvince;
		}
		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getCardStatus() {
			return cardStatus;
		}
		public String getValidityTime() {
			return validityTime;
		}
		public String getCardRealNameCS() {
			return cardRealNameCS;
		}
		public String getCardRealNameEng() {
			return cardRealNameEng;
		}
		public String getCardProvince() {
			return cardProvince;
		}
		public String getCardNumber() {
			return cardNumber;
		}
		public String getSerialNumber() {
			return serialNumber;
		}
		public String getPrice() {
			return price;
		}
		public String getCardBirthday() {
			return cardBirthday;
		}
		public void setCardBirthday(String cardBirthday) {
			this.cardBirthday = cardBirthday;
		}
		
		
		
	}
	


}
