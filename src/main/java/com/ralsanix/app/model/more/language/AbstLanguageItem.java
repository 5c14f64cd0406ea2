package com.ralsanix.app.model.more.language;

import android.view.View;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;

public abstract class AbstLanguageItem implements LanguageItem {
	protected String text;
	protected int textRes;
	protected boolean isPicked;
	protected Object id;

	
	public AbstLanguageItem(){}
	
	/**
	 * A null source leaves all fields at their defaults.
	 */
	public AbstLanguageItem(AbstLanguageItem src){
		if(src != null){
			this.copy(src);
		}
		
	}
	
	@Override
	public View fillView(View convertView, AppsBaseActivityExt baseActivity) {
		return null;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the id
	 */
	public Object getId() {
		return id;
	}
	
	/**
	 * @return the isPicked
	 */
	public boolean isPicked() {
		return isPicked;
	}

	@Override
	public void copy(LanguageItem src) {
		this.text = src.getText();
		this.isPicked = src.isPicked();
		this.id = src.getId();
	}

	/**
	 * @return the textRes
	 */
	public int getTextRes() {
		return textRes;
	}

	/**
	 * @param isPicked the isPicked to set
	 */
	public void setPicked(boolean isPicked) {
		this.isPicked = isPicked;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Object id) {
		this.id = id;
	}

	/**
	 * @param textRes the textRes to set
	 */
	public void setTextRes(int textRes) {
		this.textRes = textRes;
	}
	

}
