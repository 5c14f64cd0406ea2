/*
 * Accepts a document number only if it is made of ASCII letters and digits. A null or empty value
 * triggers the field-title "not empty" toast instead, and any other failure shows the
 * number-format message.
 */
package com.ralsanix.app.model.filter;

import android.content.Context;
import android.util.Log;

import com.jalvebex.apps.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 证件编号检验，只允许英文和数字
 * 
 */
public class PaperNumChecker extends AbstStringChecker {

	@Override
	public boolean check(Context context, String title, String src) {
		boolean b = false;

		if (null != src && !"".equals(src)) {
			Log.d("HostelApp", "PaperNumChecker.check.src:" + src);

			// The anchors and + need the whole string to be at least one letter or digit, so
			// "AB12" passes while "AB-12" or "AB 12" fails.
			Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
			Matcher m = p.matcher(src);

			b = m.matches();
			if (b) {
				b = true;
			} else {
				dealCheck(context, R.string.member_check_paperNum);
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
