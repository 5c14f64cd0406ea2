// Stand-in for xUtils 2's ResponseInfo: the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Only the body is kept, unlike xUtils, whose ResponseInfo also gives the status code and headers.
 */
public class ResponseInfo<T> {

	/** The response body (as text for RequestCallBack<String>). */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
