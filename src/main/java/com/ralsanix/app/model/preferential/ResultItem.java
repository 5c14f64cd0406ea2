/*
 * Describes one news result by its URL, sort id and name, city name, title and content.
 */
package com.ralsanix.app.model.preferential;

import com.ralsanix.app.model.common.Item;

public interface ResultItem extends Item {

	public String getNewsUrl();
	public String getNewsSortId();
	public String getNewsSortName();
	public String getNewsCityName();
	public String getNewsTitle();
	public String getNewsContent();
}
