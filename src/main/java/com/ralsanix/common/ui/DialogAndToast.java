package com.ralsanix.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.resource.MResource;

/**
 * Toasts and dialogs used across the app.
 */
public class DialogAndToast {

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Tells the user that a list has no more items to load. */
	public static void showNoMoreDataException(Context context) {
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
