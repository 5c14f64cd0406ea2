// Stand-in for the Umeng social SDK's SocializeException: a failed sign-in or share.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	public SocializeException(String message) {
		super(message);
	}
}
