/*
 * Does a loose e-mail check on a non-empty string; an empty or null value gets the field-title
 * "not empty" toast instead.
 */
package com.ralsanix.app.model.filter;

import android.content.Context;

import com.jalvebex.apps.R;

public class MailChecker extends AbstStringChecker {

	@Override
	public boolean check(Context context, String title, String src) {
		boolean b = false;

		if (null != src && !"".equals(src)) {
			
			
			
			// Both characters only need to appear somewhere, in any order, so "a.b@c" passes.
			if(src.contains("@") && src.contains(".")){
				b = true;
			}else{
				dealCheck(context, R.string.member_check_mail);
			}

		} else {
			String msg = title
					+ context.getResources().getString(
							R.string.member_check_not_empty);
			dealCheck(context, msg);

		}

		return b;

	}

}
