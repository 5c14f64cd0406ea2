/*
 * Carries the chosen ExpressListItem from its doAction to whatever handles the "callSetExpress"
 * call, which reads it back through getCurrentExpress.
 */
package com.ralsanix.app.model.member.express;

import com.ralsanix.app.model.common.ActionEvent;

/**
 * 快递选中事件
 * 
 *
 */
public class ExpressEvent implements ActionEvent {
	
	private ExpressListItem currentExpress;
	
	
	public ExpressListItem getCurrentExpress() {
		return currentExpress;
	}

	public ExpressEvent(ExpressListItem currentExpress) {
		this.currentExpress = currentExpress;
	}
}
