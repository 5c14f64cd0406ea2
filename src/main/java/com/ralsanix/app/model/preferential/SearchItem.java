/*
 * Describes one search hit by its sort id, title and URL.
 */
package com.ralsanix.app.model.preferential;

import com.ralsanix.app.model.common.Item;

public interface SearchItem extends Item {

	public String getNewsSortId();
	public String getNewsTitle();
	public String getNewsUrl();
}
