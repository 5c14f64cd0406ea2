// Stand-in for xUtils 2's WhereBuilder: one WHERE condition with its value passed as a '?' argument.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	/**
	 * columnName op value, e.g. b("hotelId", "=", id). A null value compares with IS NULL
	 * ("=") or IS NOT NULL (any other op).
	 */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.sql.append('"').append(columnName).append('"');
		if (value == null) {
			builder.sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			// The value is passed as a '?' argument for getArgs, where xUtils writes it, quoted,
			// into the condition text.
			builder.sql.append(' ').append(op).append(" ?");
			builder.args.add(toArg(value));
		}
		return builder;
	}

	// Values are compared in the form DbUtils stores them.
	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return String.valueOf(value);
	}

	/** The condition, without "WHERE". */
	public String toSql() {
		return sql.toString();
	}

	/** The values of the condition's '?' marks, in order. */
	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
