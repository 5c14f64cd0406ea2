/*
 * Sends user feedback to the server and reads back a feedback status. Both map-based send methods
 * take "userId" and "feedBackContent" and default a missing user id to an empty string. They
 * refuse empty content by leaving a message in obtainTag; otherwise they build base request
 * parameters for the feedback request code and current language, then POST. getData parses the
 * JSON in sourceStr into the status and passes the response code and message to
 * responseCodeHandle.
 */
package com.ralsanix.app.model.more.feedback;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.MoreCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.Map;

/**
 * 意见反馈
 *
 */
public class FeedbackData extends AbstRemoteData {

    /**
     * Starts at 0 and keeps its previous value whenever parsing fails.
     */
    private int feedbackStatus;//反馈状态
    public FeedbackData() {
        // Every send starts from its own base parameters for code "701" and the configured
        // language, so earlier fields are not sent again.
    }

    public FeedbackData(String src) {
        sourceStr = src;
        // A null source becomes an empty string, which getData cannot parse, so the status stays
        // unchanged.
        sourceStr = (sourceStr == null) ? "" : src;
    }


    @Override
    public boolean obtainData() {
        return false;
    }

    @Override
    public boolean obtainDataBlock(Map<String, Object> params, String url) {
        boolean isSucc = false;

        // Map values must be Strings or null; any other type throws ClassCastException here.
        String userId = (String) params.get("userId");
        String content = (String) params.get("feedBackContent");

        userId = (userId == null) ? "" : userId;
        // Null or empty content sends nothing and returns false, with the reason left in obtainTag
        // for the caller.
        if (content != null && !("".equals(content))) {
            RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(MoreCommon.REQUEST_CODE_FEEDBACK, RequestCode.LanguageType);
            requestParams.addBodyParameter("userId",userId);
            requestParams.addBodyParameter("feedBackContent",content);
            // Blocks the calling thread until the POST completes, and the result is whatever
            // obtainRemoteDataBlock reports.
            isSucc = this.obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, requestParams, url);
        } else {
            obtainTag = "发送内容不能为空";
            isSucc = false;
        }
        return isSucc;
    }

    /**
     * 　请求数据
     * @param request
     * @param url
     * @return
     */
    @Override
    public boolean obtainDataBlock(RequestParams request, String url) {
        return this.obtainRemoteDataBlock(HttpRequest.HttpMethod.POST, request, url);
    }

    @Override
    public boolean obtainDataCallback(Map<String, Object> params,
                                      RemoteData.ObtainDataCallback callback, String url, RemoteData remoteData) {
        boolean isSucc = false;

        // Without an explicit target, this object receives the response.
        if (remoteData == null) {
            remoteData = this;
        }

        String userId = (String) params.get("userId");
        String content = (String) params.get("feedBackContent");

        userId = (userId == null) ? "" : userId;
        if (content != null && !("".equals(content))) {
            RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(MoreCommon.REQUEST_CODE_FEEDBACK, RequestCode.LanguageType);
            requestParams.addBodyParameter("userId",userId);
            requestParams.addBodyParameter("feedBackContent",content);
            this.obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, requestParams, callback, url, remoteData);
            // True only means the request was started; the outcome reaches the callback later.
            isSucc = true;
        } else {
            obtainTag = "feed back content is null";
            isSucc = false;
        }

        return isSucc;
    }

    /**
     * 请求数据 回调方式
     * @param request
     * @param callback
     * @param url
     * @param remoteData
     * @return
     */
    public boolean obtainDataCallback(RequestParams request,
                                      RemoteData.ObtainDataCallback callback, String url, RemoteData remoteData) {
        if (remoteData == null) {
            remoteData = this;
        }
        // Sends the caller's parameters unchanged, with no content check, and returns true right
        // after starting.
        this.obtainRemoteDataCallback(HttpRequest.HttpMethod.POST, request, callback, url, remoteData);
        return true;
    }

    @Override
    public Object obtainTag() {
        return obtainTag;
    }


    /**
     * 获取得到的对象
     * @return
     */
    @Override
    public Object getData() {
        Gson gson = new Gson();

        try {
            // 解析json字符串
            ResponseRootInfo resultRoot = gson.fromJson(sourceStr,
                    ResponseRootInfo.class);
            // If sourceStr is empty or the JSON lacks RESPONSE_RESULT, the next line throws
            // NullPointerException. The catch below logs it, and getData returns the previous
            // status.
            ResponseBodyInfo resultBody = resultRoot != null ? resultRoot.getRESPONSE_RESULT() : null;
            feedbackStatus = resultBody.getFeedbackStatus();
            int responseCode = resultRoot.getRESPONSE_CODE();
            String responseInfo = resultRoot.getRESPONSE_CODE_INFO();

            // The status is stored before the response code is handled.
            responseCodeHandle(responseCode,responseInfo);

        } catch (Exception e) {
            Log.e("JalveBex", "FeedbackData - parser json error", e);
            e.printStackTrace();
        }

        // Returned boxed as an Integer.
        return feedbackStatus;
    }
}
