/*
 * Contract for an entry in the about lists, implemented by both top-level and nested entries.
 * doAction and the two-argument fillView come from Item.
 */
package com.ralsanix.app.model.aboutYha;

import android.view.View;

import com.ralsanix.app.model.common.Item;

import java.io.Serializable;
import java.util.List;

public interface ArticleItem extends Item,Serializable{
	
	void copy(ArticleItem src);

	String getAboutId();

	String getAboutTitle();
	
	List<SecondArticleItem> getSecondAboutList();
	
	int getIsSecondAbout();
	
	View fillView(View convert);
	
}
