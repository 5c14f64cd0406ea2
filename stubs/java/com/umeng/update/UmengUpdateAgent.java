// Stand-in for Umeng update's UmengUpdateAgent: the update service can't be had, so a check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	/** Answers on the main looper, so a listener set right after this call is the one told. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}

	/** Nothing to pop up: a check never finds an update. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Nothing to download without the update service. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
