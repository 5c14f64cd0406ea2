/*
 * Contract for help list entries: a serializable item with plain and resource text, a URL, child
 * items, view binding by expansion state, and field copying.
 */
package com.ralsanix.app.model.more.help;

import android.view.View;

import com.ralsanix.app.model.common.Item;

import java.io.Serializable;
import java.util.List;

public interface HelpItem extends Serializable,Item{
	
	public View fillView(View convertView, boolean isExpand);
	
	public String getTitle();
	public int getTitleRes();
	
	public String getContent();
	public int getContentRes();
	
	public String getUrl();
	
	public List<HelpItem> getChildItems();
	
	public void addChild(HelpItem item);
	
	public void copy(HelpItem src);
}
