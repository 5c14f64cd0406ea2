/*
 * Payload of the about-list response: a total count and the top-level entries, mapped by field
 * name from JSON. toString prints a null list as empty text.
 */
package com.ralsanix.app.model.aboutYha;

import java.util.List;

public class AboutYhaIRootInfo {
	private int listTotalCount;
	
	private List<RootArticleItem> aboutList;

	public int getListTotalCount() {
		return listTotalCount;
	}

	public void setListTotalCount(int listTotalCount) {
		this.listTotalCount = listTotalCount;
	}

	public List<RootArticleItem> getAboutList() {
		return aboutList;
	}

	public void setAboutList(List<RootArticleItem> aboutList) {
		this.aboutList = aboutList;
	}
	
	@Override
	public String toString() {
		String slist = aboutList == null ? "" : aboutList.toString();
		String s =  "[listTotalCount:" + listTotalCount + "," ;
		s += "aboutList : " + slist + "]" ;
		return s;
	}
}
