/*
 * Root bean that Gson fills from a feedback response. The inherited base fields carry the response
 * code and message, and RESPONSE_RESULT holds the body.
 */
package com.ralsanix.app.model.more.feedback;

import com.ralsanix.app.model.ResponseBaseInfo;

/**
 * 返回数据结果 根 bean
 */
public class ResponseRootInfo extends ResponseBaseInfo {
    //对象
    private ResponseBodyInfo RESPONSE_RESULT;

    public ResponseBodyInfo getRESPONSE_RESULT() {
        return RESPONSE_RESULT;
    }

    public void setRESPONSE_RESULT(ResponseBodyInfo RESPONSE_RESULT) {
        this.RESPONSE_RESULT = RESPONSE_RESULT;
    }
}
