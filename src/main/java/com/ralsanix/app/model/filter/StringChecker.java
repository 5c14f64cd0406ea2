/*
 * Contract for validating one input field, returning true when src passes; title is used to name
 * the field in messages.
 */
package com.ralsanix.app.model.filter;

import android.content.Context;

public interface StringChecker {

	boolean check(Context context, String title, String src);
	
}
