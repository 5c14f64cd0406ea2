/*
 * Carries the clicked PaperTypeListItem from its doAction to the handler of the "callSetPaper"
 * call, which reads it back with getPaperTypeListItem.
 */
package com.ralsanix.app.model.member.paperType;

import com.ralsanix.app.model.common.ActionEvent;

/**
 * 发票的点击事件
 * 
 * 
 */
public class PaperTypeEvent implements ActionEvent {

	private PaperTypeListItem paperTypeListItem;
	public PaperTypeEvent(PaperTypeListItem paperTypeListItem){
		this.paperTypeListItem = paperTypeListItem;
	}
	public PaperTypeListItem getPaperTypeListItem() {
		return paperTypeListItem;
	}

	
}
