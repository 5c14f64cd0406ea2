/*
 * Formats p1/p2 as a percent with at least decimal fraction digits: percent(1, 4, 0) gives 25%.
 */
package com.ralsanix.app.Utils;

import java.text.NumberFormat;

public class MathUtils {

	public static String percent(double p1, double p2,int decimal) {
		double p3 = p1 / p2;
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits( decimal );
		return nf.format(p3);
	}
}
