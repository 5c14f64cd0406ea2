/*
 * Fetches text from a URL over HTTP with the xUtils HttpUtils client and records the outcome in
 * three shared fields: the response text, a result tag and a success flag. The blocking path sends
 * on the calling thread and returns the flag. The callback path sends asynchronously; when the
 * request finishes, its handler updates the same fields and then notifies the given
 * ObtainDataCallback with the given RemoteData. Both paths write the same fields, so they hold the
 * outcome of whichever request finished last.
 */
package com.ralsanix.app.model.remotedata;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.ResponseCode;
import com.ralsanix.common.httputils.FrameworkAjaxCallback;
import com.ralsanix.common.httputils.FrameworkHandler;
import com.ralsanix.common.utils.InputStreamUtils;

import java.util.Map;
import java.util.Set;

/**
 * 远程获取数据的基础层，
 * 将重复的 obtainDataBlock 和 obtainDataCallback 的代码抽取到这里
 */
public abstract class AbstRemoteData implements RemoteData {

    /**
     * Raw response text from the latest successful request; a failure leaves it unchanged, so it
     * can still hold an older result.
     */
    protected String sourceStr;

    /**
     * Holds REMOTE_SUCCESS after a success; after a failure it holds the failure message, or
     * REMOTE_ERROR when that message is null, such as an exception with no message.
     */
    protected Object obtainTag;

    protected boolean isObtain = false;     //是否成功获取到数据

    /**
     * Returns false without sending only when both params and url are null. Otherwise it sends the
     * request on the calling thread and returns isObtain, which the handler sets with sourceStr and
     * obtainTag from this request's outcome.
     */
    protected boolean obtainRemoteDataBlock(HttpRequest.HttpMethod method,
                                            RequestParams params, String url) {
        // The request is rejected only when both arguments are null; if just one of them is null,
        // the request still goes on to the send below.
        if((params == null) && (url == null)) {
            Log.e("DemoApp", "AbstRemoteData - input parameters are null");
            isObtain = false;
            return isObtain;
        }

        // The overrides write into this object's fields, so the outcome is visible once the call
        // returns; the super calls keep FrameworkHandler's own handling.
        FrameworkHandler handler = new FrameworkHandler(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                sourceStr = result;
                isObtain = true;
                obtainTag = REMOTE_SUCCESS;
                Log.i("DemoApp", "call remote success");
                Log.i("DemoApp", "remote result :" + result);
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
                obtainTag = (result == null) ? REMOTE_ERROR : result;
                isObtain = false;
                Log.w("DemoApp", "call remote failure");
                Log.w("DemoApp", "remote result :" + result);
            }
        };

        Log.d("DemoApp", "AbstRemoteData - call url:" + url);
        HttpUtils httpUtils = new HttpUtils();
        // The whole response stream is read as UTF-8 and passed to onSuccess; any exception thrown
        // while sending or reading goes to onFailure with its message, so the method reports
        // failure instead of throwing.
        try {
            handler.onSuccess(InputStreamUtils.InputStreamTOString(
                    httpUtils.sendSync(method, url, params).getBaseStream(), "UTF-8"));
        } catch (Exception e) {
            handler.onFailure(e.getMessage());
        }

        return isObtain;
    }

    protected void obtainRemoteDataCallback(HttpRequest.HttpMethod method, RequestParams params,
                                      final RemoteData.ObtainDataCallback dataCallback, String url,
                                      final RemoteData remoteData) {
        // Unlike the blocking variant, either argument being null makes this return silently, and
        // dataCallback is never told.
        if((params == null) || (url == null)) {
            return;
        }

        FrameworkHandler handler = new FrameworkHandler(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("DemoApp", "call remote success");
                Log.i("DemoApp", "AbstRemoteData - result :" + result);

                // The fields are set before dataCallback runs, so the callback can read the new
                // result and tag through remoteData.
                sourceStr = result;
                obtainTag = REMOTE_SUCCESS;
                isObtain = true;

                /*----- 获取成功，调用到回调接口 -----*/
                dataCallback.onSuccess(remoteData);
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
                Log.w("DemoApp", "call remote failure");
                Log.w("DemoApp", "AbstRemoteData - result :" + result);
                obtainTag = (result == null) ? REMOTE_ERROR : result;
                isObtain = false;

                /*----- 获取失败，调用到回调接口 -----*/
                dataCallback.onFailure(remoteData);
            }
        };

        Log.d("DemoApp", "AbstRemoteData - call url:" + url);
        printRequestParams(params);
        HttpUtils httpUtils = new HttpUtils();
        // send returns at once, and the outcome arrives later through the handler wrapped here, so
        // the fields are not updated when this method returns.
        FrameworkAjaxCallback ajaxCallback = new FrameworkAjaxCallback(handler);
        httpUtils.send(method, url, params, ajaxCallback);
    }

    /**
     * 返回码统一处理
     *
     * @param code 返回码
     * @param msg 返回信息
     */
    protected void responseCodeHandle(int code, String msg) {
        // The switch only logs; a code with no matching case logs nothing, and no state changes.
        switch (code) {
            case ResponseCode.RESPONSE_STATUS_OK:
                Log.i("DemoApp", "[成功]:" + msg);
                break;
            case ResponseCode.RESPONSE_STATUS_FAIL:
                Log.i("DemoApp", "[失败]:" + msg);
                break;
            case ResponseCode.RESPONSE_STATUS_NOPERMISSION:
                Log.i("DemoApp", "[没有操作权限]:" + msg);
                break;
            case ResponseCode.RESPONSE_STATUS_UNRECOGNIZED:
                Log.i("DemoApp", "[不可识别命令]:" + msg);
                break;
            case ResponseCode.RESPONSE_STATUS_PARAMERROR:
                Log.i("DemoApp", "[参数错误]:" + msg);
                break;
            case ResponseCode.RESPONSE_STATUS_HEAD_JSON_ERROR:
                Log.i("DemoApp", "[请求报头Json格式错误]:" + msg);
                break;
            case ResponseCode.RESPONSE_STATUS_BODY_JSON_ERROR:
                Log.i("DemoApp", "[请求报体Json格式错误]:" + msg);
                break;
        }
    }


    /**
     * Gson serializes the whole RequestParams object for the log line.
     */
    protected void printRequestParams(RequestParams params) {
        if(params != null) {
            Gson gson = new Gson();
            String json = gson.toJson(params);
            Log.i("DemoApp", "request:" + json);
        }
    }

    @Override
    public void fillRequestBody(RequestParams requestParams, Map<String, Object> body) {
        // Does nothing if either argument is null. Each value is cast to String, so a value of any
        // other type throws ClassCastException, while a null value is added as null.
        if ((requestParams != null) && (body != null)) {
            Set<String> keySet = body.keySet();
            for (String key : keySet) {
                String value = (String)body.get(key);
                requestParams.addBodyParameter(key, value);
            }//end for
        }
    }
}
