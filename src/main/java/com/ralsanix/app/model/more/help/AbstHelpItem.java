package com.ralsanix.app.model.more.help;

import android.view.View;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstHelpItem implements HelpItem {

	protected String title;
	protected int titleRes;
	protected String content;
	protected int contentRes;
	protected String url;
	
	/**
	 * Each item owns its list; addChild appends in call order and accepts duplicates.
	 */
	protected List<HelpItem> childItems = new ArrayList<HelpItem>();
	
	public AbstHelpItem(){}
	
	/**
	 * A null source leaves every field unset; otherwise title, content and url are taken over
	 * through copy.
	 */
	public AbstHelpItem(AbstHelpItem src){
		if(src != null){
			this.copy(src);
		}
		
	}
	
	@Override
	public View fillView(View convertView, AppsBaseActivityExt baseActivity) {
		return null;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return always 0
	 */
	public int getTitleRes() {
		return 0;
	}
	
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return always 0
	 */
	public int getContentRes(){
		return 0;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public void copy(HelpItem src) {
		this.title = src.getTitle();
		this.content = src.getContent();
		this.url = src.getUrl();
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void addChild(HelpItem item) {
		childItems.add(item);
	}
	
	/**
	 * @return the childItems
	 */
	public List<HelpItem> getChildItems() {
		return childItems;
	}

	/**
	 * @param contentRes the contentRes to set
	 */
	public void setContentRes(int contentRes) {
		this.contentRes = contentRes;
	}

	/**
	 * @param titleRes the titleRes to set
	 */
	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}
	
}
