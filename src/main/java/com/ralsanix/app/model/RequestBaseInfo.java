/*
 * Builds the request body that every call shares: command code, language, a device identifier and
 * a checksum. createRequestBaseInfo adds them in that order. The checksum is computed from
 * DEVICEID, so the identifier has to be settled first.
 */
package com.ralsanix.app.model;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.utils.MD5;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 
 *	名称：RequestBaseInfo.java
 *	描述：公共参数请求信息结构
 *	类型：JAVA
 *
 */
public class RequestBaseInfo extends RequestParams{
	
	/**
	 * @param COMMANDCODE 请求命令码
	 * @param LANGUAGE 语言类型
	 */
	public static RequestBaseInfo createRequestBaseInfo(String COMMANDCODE,String LANGUAGE){
		RequestBaseInfo requestParams = new RequestBaseInfo();
		requestParams.addBodyParameter("COMMANDCODE", COMMANDCODE);
		requestParams.addBodyParameter("LANGUAGE", LANGUAGE);
		String DEVICEID;
		// A missing or empty device id is replaced by random digits. A short one is padded with
		// random digits, so DEVICEID always has at least randomLength characters and the substring
		// below cannot throw. For example, a 5-character id gets 3 random digits appended when
		// randomLength is 8.
		if (CommonSetting.telephonyManager!=null &&CommonSetting.telephonyManager.getDeviceId()!=null&&!CommonSetting.telephonyManager.getDeviceId().equals("")) {
			DEVICEID = CommonSetting.telephonyManager.getDeviceId();
			//如果长度小于8，用随机数字补足8位
			if (DEVICEID.length()<RequestCode.randomLength) {
				int missing = RequestCode.randomLength-DEVICEID.length();
				for (int i = 0; i < missing; i++) {
					DEVICEID+=getRandomLenthString(1);
				}
			}
		}else{
			DEVICEID = getRandomLenthString(RequestCode.randomLength);
		}
		requestParams.addBodyParameter("DEVICEID", DEVICEID);

		// The checksum is the MD5 of command code + the first randomLength characters of DEVICEID
		// + RequestCode.api. If MD5 is unavailable, the unhashed string is sent.
		String checks = COMMANDCODE+DEVICEID.substring(0,RequestCode.randomLength)+RequestCode.api;
		try {
			checks = MD5.getMD5(checks);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		requestParams.addBodyParameter("CHECKSUM",checks);
		return requestParams;
	}
	
	
	/**
	 * Adds to the instance passed in, not to this; a null target is ignored.
	 */
	public void addBodyParameter(String name, String value,RequestBaseInfo requestParams){
		if(requestParams!=null){
			requestParams.addBodyParameter(name, value);
		}
	}
	public void addBodyParameter(String key, File file,RequestBaseInfo requestParams){
		if(requestParams!=null){
			requestParams.addBodyParameter(key, file);
		}
	}
	/**
	 * (1 + r) * 10^n lies in [10^n, 2*10^n), so its long value has n+1 digits starting with 1, and
	 * dropping that digit leaves exactly n digits. For example, n=3 and r=0.4567 give 1456.7, then
	 * "1456", then "456".
	 */
	private static String getRandomLenthString(int strLength) { 
		Random rm = new Random(); 
		// 获得随机数 
		double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);
		// 将获得的获得随机数转化为字符串 
		String fixLenthString = String.valueOf((long) pross); 
		// 返回固定的长度的随机数 
		return fixLenthString.substring(1, strLength + 1); 
	} 
	
	
}
