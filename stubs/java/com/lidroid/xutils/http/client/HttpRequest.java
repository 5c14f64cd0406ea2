// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used by the app.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	/** Request methods HttpUtils can send. */
	public enum HttpMethod {
		/**
		 * Only POST is here; xUtils also lists GET, PUT, DELETE and the other methods.
		 */
		POST
	}
}
