/*
 * Static helpers with no state; every toast goes through Toast.makeText, and only showShortToast
 * checks the calling thread.
 */
package com.ralsanix.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.resource.MResource;

/**
 * Toasts and dialogs used across the app.
 */
public class DialogAndToast {

	public static void showLongToast(Context context, String text) {
		// Has no thread check, unlike showShortToast, so callers must be on the main thread.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** May be called off the main thread (the WeChat share does): the toast then shows on the main thread. */
	public static void showShortToast(final Context context, final String text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// A Handler on the main Looper reposts the same call; when it runs, the thread check
			// passes and the toast is made there.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showShortToast(context, text);
				}
			});
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Tells the user that a list has no more items to load. */
	public static void showNoMoreDataException(Context context) {
		// The string id is looked up by name at run time through MResource, so a resource with
		// that name must exist.
		showShortToast(context, context.getString(MResource.getIdByName(
				context, "string", "ruis_common_no_more")));
	}

	/** A progress dialog with the given message; the caller shows and dismisses it. */
	public static ProgressDialog getProgressDialog(Context context,
			String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		return progressDialog;
	}
}
