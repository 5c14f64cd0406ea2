package com.ralsanix.app.model.remotedata;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/**
 * 远端获取数据的标准接口，包含了obtainData、obtainDataBlock两个抽象方法，
 * 子类必须实现它们
 * <p/>
 * 除obtainDataBlock外，还添加obtainDataCallback、fillRequestBody两个接口方法
 * 1, obtainDataCallback是为了弥补obtainDataBlock，不能阻塞外面的操作的缺陷，可以在有加载动画
 * 的时候以异步的方式获取数据
 * 2, fillRequestBody是作用为了不用太关心request的body是什么数据结构的，比如表单或json等
 */
public interface RemoteData {

    /**
     * obtainTag holds this value after a successful request.
     */
    String REMOTE_SUCCESS = "success";

    /**
     * obtainTag holds this value after a failure that gave no message.
     */
    String REMOTE_ERROR = "error";

    /**
     * Body key for the paging offset. callForAdd and callForReset set it.
     */
    String START_KEY = "start";

    String PAGE_SIZE_KEY = "pageSize";

    /**
     * Default page size. It is kept as a String because request body values are cast to String.
     */
    String PAGE_SIZE = "20";

    /**
     * 回调接口，在获取数据成功或失败后，再做某事的回调
     */
    interface ObtainDataCallback {
        void onSuccess(RemoteData remoteData);

        void onFailure(RemoteData remoteData);
    }//end interface



    /**
     * 获取数据，对外接口
     *
     * @return 是否获取成功
     */
    boolean obtainData();

    /**
     * 以阻塞方式获取数据
     *
     * @param params
     * @param url
     * @return 是否获取成功
     */
    boolean obtainDataBlock(Map<String, Object> params, String url);

    /**
     * 以阻塞方式获取数据
     *
     * @param params
     * @param url
     * @return 是否获取成功
     */
    boolean obtainDataBlock(RequestParams params, String url);

    /**
     * 以回调方式获取数据，获取结束后调用回调接口
     *
     * @param params
     * @param callback
     * @param url
     * @param remoteData
     * @return
     */
    boolean obtainDataCallback(Map<String, Object> params, ObtainDataCallback callback, String url,
                               RemoteData remoteData);

    /**
     * Same as the Map form, but the request body is already a RequestParams.
     */
    boolean obtainDataCallback(RequestParams params, ObtainDataCallback callback, String url,
                               RemoteData remoteData);

    /**
     * 获取数据
     */
    Object getData();

    /**
     * 获取操作结果的标识
     */
    Object obtainTag();

    /**
     * Copies each map entry into requestParams as a body parameter. Values are expected to be
     * Strings.
     */
    void fillRequestBody(RequestParams requestParams, Map<String, Object> body);
}//end interface
