package com.ralsanix.app.model.preferential;

import com.ralsanix.app.model.common.Item;

/**
 * News category entry, filled from the newsSortList response.
 */
public interface TypeItem extends Item {

	public String getNewsSortId();
	
	public String getNewsSortName();
}
