/*
 * Describes one entry of a city list: either a letter title row, or a city with its id and name.
 */
package com.ralsanix.app.model.preferential;

import com.ralsanix.app.model.common.Item;

public interface AreaItem extends Item {
	
	public String getNewsCityId();
	
	public String getNewsCityName();
	
	public String getCityLetter();
	
	//判断是否标题类型
	public boolean isTitle();

}
