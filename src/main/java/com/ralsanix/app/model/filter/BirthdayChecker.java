/*
 * Accepts a birth date only if it is not later than the current moment. The date comes from the
 * constructor and not from src; src is checked only for being non-empty.
 */
package com.ralsanix.app.model.filter;

import android.content.Context;

import com.jalvebex.apps.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BirthdayChecker extends AbstStringChecker {

	private int day;
	private int month;
	private int year;
	
	/**
	 * Month is 1-based here, as people write it, for example 5 for May.
	 */
	public BirthdayChecker(int y,int m,int d) {
		
		year = y;
		month = m;
		day = d;
		
	}

	@Override
	public boolean check(Context context, String title, String src) {
		boolean b = false;

		if (null != src && !"".equals(src)) {
			
			// GregorianCalendar counts months from 0, so month 5 becomes index 4. The built date
			// sits at midnight, so today's own date compares as earlier than now and passes.
			Calendar c = new GregorianCalendar(year, month - 1, day);
			Calendar c2 = new GregorianCalendar();
			
			// a birthday in the future is rejected
			if (c.compareTo(c2) > 0) {
				dealCheck(context, R.string.member_check_birthday);
			} else {
				b = true;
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
