/*
 * Dispatches Messages by what to two empty hooks. The Looper is fixed to the main one, so a
 * handler built on any thread still delivers there.
 */
package com.ralsanix.common.httputils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the outcome of a request sent with a FrameworkAjaxCallback, on the main thread:
 * what 1 (SUCCESS) carries the response text, what 0 (FAILURE) the error text. Subclasses
 * override onSuccess and onFailure, or handleMessage to read the messages themselves.
 */
public class FrameworkHandler extends Handler {

	static final int FAILURE = 0;
	static final int SUCCESS = 1;

	public FrameworkHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what are ignored, and obj is cast to String, so senders must put
		// text there.
		switch (msg.what) {
		case FAILURE:
			onFailure((String) msg.obj);
			break;
		case SUCCESS:
			onSuccess((String) msg.obj);
			break;
		}
	}

	public void onSuccess(String result) {
	}

	public void onFailure(String result) {
	}
}
