// Stand-in for xUtils 2's RequestCallBack: outcome of HttpUtils.send, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * There are no onStart or onLoading hooks, unlike xUtils, where they can be overridden to follow
 * progress.
 */
public abstract class RequestCallBack<T> {

	/** The server answered with a 2xx status. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** No answer, or an error status; msg describes it. */
	public abstract void onFailure(HttpException error, String msg);
}
