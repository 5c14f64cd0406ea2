/*
 * Status part of every response: a numeric code and its text. Subclasses add the payload and are
 * filled from JSON.
 */
package com.ralsanix.app.model;

import com.ralsanix.common.db.FrameDbBaseInfo;

/**
 * 
 *	名称：ResponseBaseInfo.java
 *	描述：返回数据公共结构
 *	类型：JAVA
 *
 */
public class ResponseBaseInfo extends FrameDbBaseInfo{
	
	/**
	 * Gson maps JSON keys onto these field names, so renaming a field stops it from being filled.
	 */
	int RESPONSE_CODE;
	String RESPONSE_CODE_INFO;
	public ResponseBaseInfo (){
	}
	public void setRESPONSE_CODE(int RESPONSE_CODE){
		this.RESPONSE_CODE = RESPONSE_CODE;
	}
	public void setRESPONSE_CODE_INFO(String RESPONSE_CODE_INFO){
		this.RESPONSE_CODE_INFO = RESPONSE_CODE_INFO;
	}
	public int getRESPONSE_CODE(){
		return RESPONSE_CODE;
	}
	public String getRESPONSE_CODE_INFO(){
		return RESPONSE_CODE_INFO;
	}
	
}
