// Stand-in for xUtils 2's @Finder: marks a list of child rows; DbUtils stores no column for it.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
	/** Column of this row whose value the children hold. */
	String valueColumn();

	/** Column of the child rows holding that value. */
	String targetColumn();
}
