/*
 * Resolves a resource id at run time from its type and name in the context's own package.
 */
package com.resource;

import android.content.Context;

/**
 * Looks up resource ids by type and name, so framework code needs no R class.
 */
public class MResource {

	/**
	 * @param type resource type, e.g. "string", "id", "layout"
	 * @return the id, or 0 when there is no such resource
	 */
	public static int getIdByName(Context context, String type, String name) {
		// getIdentifier takes the name first and the type second, and searches the context's
		// package.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
