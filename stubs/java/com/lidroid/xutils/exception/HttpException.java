// Stand-in for xUtils 2's HttpException: a failed request (no connection, or an error status).
package com.lidroid.xutils.exception;

/**
 * Carries no status code, unlike xUtils, whose HttpException gives the response status through
 * getExceptionCode.
 */
public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
