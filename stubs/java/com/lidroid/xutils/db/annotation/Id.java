// Stand-in for xUtils 2's @Id: marks the primary-key field of a class stored through DbUtils.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	/** Column name; the field's name when empty. An int or long id is auto-increment. */
	String column() default "";
}
