/*
 * A chainable placement record for one piece of card text: position as fractions of the background
 * size, a text-size resource id, and the text itself.
 */
package com.ralsanix.app.model.member;

public class CardImageTextInfo {

	/**
	 * Only read through its getter; nothing shown uses it for lookup, and duplicate keys are
	 * allowed.
	 */
	private String textKey;
	
	// 记录文字位置相对于背景图宽度高度的百分比
	private double percentX;
	private double percentY;
	
	// 该字符大小的id
	private int textSizeRes;
	
	// 要绘制的文字
	private String text = "";
	
	/**
	 * Only the key is set. Percentages default to 0, which is the top-left corner, and textSizeRes
	 * defaults to 0, so setTextSizeRes must be called before the size is looked up.
	 */
	public CardImageTextInfo (String textKey){
		super();
		this.textKey = textKey;
	}
	
	public String getTextKey() {
		return textKey;
	}
	
	public double getPercentX() {
		return percentX;
	}
	public CardImageTextInfo setPercentX(double percentX) {
		this.percentX = percentX;
		return this;
	}
	public double getPercentY() {
		return percentY;
	}
	public CardImageTextInfo setPercentY(double percentY) {
		this.percentY = percentY;
		return this;
	}
	public int getTextSizeRes() {
		return textSizeRes;
	}
	public CardImageTextInfo setTextSizeRes(int textSizeRes) {
		this.textSizeRes = textSizeRes;
		return this;
	}
	public String getText() {
		return text;
	}
	public CardImageTextInfo setText(String text) {
		this.text = text;
		return this;
	}
	
	
}
