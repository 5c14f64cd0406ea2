// Stand-in for xUtils 2's @Foreign: marks a field referring to a parent row; DbUtils stores no column for it.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
	/** Column of this row holding the parent's key. */
	String column();

	/** Column of the parent row that column refers to. */
	String foreign();
}
