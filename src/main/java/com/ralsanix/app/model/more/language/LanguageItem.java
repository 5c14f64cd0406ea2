/*
 * Contract for language choices: a serializable item with display text or its resource, a picked
 * flag, an id and copying.
 */
package com.ralsanix.app.model.more.language;

import android.view.View;

import com.ralsanix.app.model.common.Item;

import java.io.Serializable;

public interface LanguageItem extends Item, Serializable{
	
	public View fillView(View convertView);
	
	public String getText();
	
	public int getTextRes();
	
	public boolean isPicked();
	
	public Object getId();
	
	public void copy(LanguageItem src);
}
