package com.ralsanix.app.model.common;

/**
 * 动作响应的内容
 * @see ActionListener
 * @see ActionCaller
 */

public interface ActionEvent {
	
}
