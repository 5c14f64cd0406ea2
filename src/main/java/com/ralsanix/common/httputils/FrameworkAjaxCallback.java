/*
 * Bridges an HTTP callback to a Handler. Each outcome becomes a Message whose obj is the text, and
 * the Handler's Looper decides on which thread it is read.
 */
package com.ralsanix.common.httputils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Callback for HttpUtils.send that hands the outcome to a FrameworkHandler as a Message:
 * what 1 with the response text, or what 0 with the error text.
 */
public class FrameworkAjaxCallback extends RequestCallBack<String> {

	private final FrameworkHandler handler;

	public FrameworkAjaxCallback(FrameworkHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		handler.sendMessage(handler.obtainMessage(FrameworkHandler.SUCCESS, responseInfo.result));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The HttpException itself is dropped; only msg reaches the handler.
		handler.sendMessage(handler.obtainMessage(FrameworkHandler.FAILURE, msg));
	}
}
