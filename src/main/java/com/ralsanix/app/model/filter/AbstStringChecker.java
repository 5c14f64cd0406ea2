/*
 * Reports a failed check to the user as a short toast, taking either a ready message string or a
 * string resource id that is first resolved through the context's resources.
 */
package com.ralsanix.app.model.filter;

import android.content.Context;

import com.ralsanix.common.ui.DialogAndToast;

public abstract class AbstStringChecker implements StringChecker {

	public void dealCheck(Context context, String msg) {
		DialogAndToast.showShortToast(context, msg);

	}

	public void dealCheck(Context context, int msg) {

		DialogAndToast.showShortToast(context, context.getResources()
				.getString(msg));
	}

}
