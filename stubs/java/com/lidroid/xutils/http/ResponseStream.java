// Stand-in for xUtils 2's ResponseStream: the body of a request sent by HttpUtils.sendSync.
package com.lidroid.xutils.http;

import java.io.InputStream;

/**
 * Only the body stream is kept, unlike xUtils, whose ResponseStream also gives the status and
 * reads the body as text.
 */
public class ResponseStream {

	private final InputStream baseStream;

	public ResponseStream(InputStream baseStream) {
		this.baseStream = baseStream;
	}

	/** The response body. */
	public InputStream getBaseStream() {
		return baseStream;
	}
}
