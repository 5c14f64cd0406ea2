/*
 * Integer server status codes: 200 for success, 500 to 502 for general and JSON structure
 * failures, and 401 to 403 for permission, unrecognized and parameter errors.
 */
package com.ralsanix.app.commonsetting;

public class ResponseCode {

    // 请求服务器正确返回码
    public static final int RESPONSE_STATUS_OK = 200;

    public static final int RESPONSE_STATUS_FAIL = 500;
    public static final int RESPONSE_STATUS_HEAD_JSON_ERROR = 501;//头部结构json错误
    public static final int RESPONSE_STATUS_BODY_JSON_ERROR = 502;//主体结构json错误

    public static final int RESPONSE_STATUS_NOPERMISSION = 401;
    public static final int RESPONSE_STATUS_UNRECOGNIZED = 402;
    public static final int RESPONSE_STATUS_PARAMERROR = 403;



}
