/*
 * Keeps three maps keyed by the same command code, all filled by bind, and routes each call to the
 * bound RemoteData's obtainDataCallback together with the bound callback. call sends the body as
 * given; callForAdd sets the paging start from the bound adapter's item count; callForReset forces
 * start to "0". An unbound code makes every call return false without sending anything, and
 * otherwise the result is whatever obtainDataCallback returns.
 */
package com.ralsanix.app.model.remotedata;

import android.util.Log;
import android.widget.BaseAdapter;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.common.LoadingItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用的远端数据的调用者的默认实现，完成绑定并提供规范的远端调用
 */
public class DefaultRemoteCaller implements RemoteCaller {

    private Map<String, RemoteData> dataMap = new HashMap<String, RemoteData>();

    /**
     * Callbacks can be null, and a null callback is passed on as it is.
     */
    private Map<String, RemoteData.ObtainDataCallback> callbackMap
            = new HashMap<String, RemoteData.ObtainDataCallback>();

    /**
     * Read only by callForAdd, to work out the paging start.
     */
    private Map<String, BaseAdapter> adapterMap = new HashMap<String, BaseAdapter>();

    @Override
    public void bind(String code, RemoteData data, BaseAdapter adapter,
                     final RemoteData.ObtainDataCallback callback) {
        // Binding a code again replaces all three earlier entries for that code.
        dataMap.put(code, data);
        callbackMap.put(code, callback);

        adapterMap.put(code, adapter);
    }

    @Override
    public boolean call(String callerCode, Map<String, Object> body, String url) {
        boolean result = false;

        RemoteData remoteData = dataMap.get(callerCode);

        RemoteData.ObtainDataCallback callback = callbackMap.get(callerCode);

        // A code that was never bound returns false and sends nothing.
        if (remoteData != null) {
            Log.d("DemoApp", "DefaultRemoteCaller - on remote call, cmd code:"+callerCode);
            result = remoteData.obtainDataCallback(body, callback, url, remoteData);
        }

        return result;
    }

    @Override
    public boolean call(String callerCode, RequestParams body, String url) {
        boolean result = false;

        RemoteData remoteData = dataMap.get(callerCode);

        RemoteData.ObtainDataCallback callback = callbackMap.get(callerCode);

        if (remoteData != null) {
            Log.d("DemoApp", "DefaultRemoteCaller - on remote call, cmd code:"+callerCode);
            result = remoteData.obtainDataCallback(body, callback, url, remoteData);
        }

        return result;
    }

    @Override
    public boolean callForAdd(String code, Map<String, Object> params, String url) {
        boolean result = false;

        RemoteData remoteData = dataMap.get(code);

        RemoteData.ObtainDataCallback callback = callbackMap.get(code);

        BaseAdapter adapter = adapterMap.get(code);
        if (adapter != null) {
            // The next page starts after the rows already loaded; for example, an adapter holding
            // 40 items gives start "40".
            int start = adapter.getCount();

            //如果第一个元素是LoadingItem，则说明pageSize之外依然有数据，此时start依然设为0
            Item  firstItem = (Item)adapter.getItem(0);
            if (isLoadingItem(firstItem)) {
                start = 0;
            }

            // A pageSize given by the caller is kept; without one the default "20" is used. Both
            // values are written back, so the caller's map is changed.
            String pageSize = (params.get(RemoteData.PAGE_SIZE_KEY) == null) ?
                    RemoteData.PAGE_SIZE : (String)params.get(RemoteData.PAGE_SIZE_KEY);

            params.put(RemoteData.START_KEY, String.valueOf(start));
            params.put(RemoteData.PAGE_SIZE_KEY, pageSize);
        }

        // If no adapter is bound, params is sent with no paging values added.
        if (remoteData != null) {
            Log.d("DemoApp", "DefaultRemoteCaller - on remote callForAdd, cmd code:"+code);
            result = remoteData.obtainDataCallback(params, callback, url, remoteData);
        }

        return result;
    }

    @Override
    public boolean callForAdd(String code, RequestParams params, String url) {
        boolean result = false;

        RemoteData remoteData = dataMap.get(code);

        RemoteData.ObtainDataCallback callback = callbackMap.get(code);

        BaseAdapter adapter = adapterMap.get(code);
        // A null params returns false without a request, whereas the Map variant has no such
        // guard.
        if (params != null) {
            if (adapter != null) {
                int start = adapter.getCount();

                //如果第一个元素是LoadingItem，则说明pageSize之外依然有数据，此时start依然设为0
                Item  firstItem = (Item)adapter.getItem(0);
                if (isLoadingItem(firstItem)) {
                    start = 0;
                }

                // Only start is added here; pageSize is left to the caller, unlike in the Map
                // variant.
                params.addBodyParameter(RemoteData.START_KEY, String.valueOf(start));
            }

            if (remoteData != null) {
                Log.d("DemoApp", "DefaultRemoteCaller - on remote callForAdd, cmd code:"+code);
                result = remoteData.obtainDataCallback(params, callback, url, remoteData);
            }
        }

        return result;
    }

    @Override
    public boolean callForReset(String callerCode, Map<String, Object> body, String url) {
        boolean result = false;

        RemoteData remoteData = dataMap.get(callerCode);

        RemoteData.ObtainDataCallback callback = callbackMap.get(callerCode);

        // Whatever start the caller passed is replaced by "0", so a reset always asks for the
        // first page; body must not be null.
        String start = (String)body.get(RemoteData.START_KEY);
        if (start != null) {
            body.remove(RemoteData.START_KEY);
        }
        body.put(RemoteData.START_KEY, "0");

        if (remoteData != null) {
            Log.d("DemoApp", "DefaultRemoteCaller - on remote callForReset, cmd code:"+callerCode);
            result = remoteData.obtainDataCallback(body, callback, url, remoteData);
        }

        return result;
    }

    @Override
    public boolean callForReset(String callerCode, RequestParams body, String url) {
        boolean result = false;

        RemoteData remoteData = dataMap.get(callerCode);

        RemoteData.ObtainDataCallback callback = callbackMap.get(callerCode);

        // Added as a body parameter next to those already present; body must not be null.
        body.addBodyParameter(RemoteData.START_KEY, "0");


        if (remoteData != null) {
            Log.d("DemoApp", "DefaultRemoteCaller - on remote callForReset, cmd code:"+callerCode);
            result = remoteData.obtainDataCallback(body, callback, url, remoteData);
        }

        return result;
    }

    /**
     * True for LoadingItem and its subclasses; null gives false.
     */
    private boolean isLoadingItem(Item item) {
        if (item instanceof LoadingItem) {
            return true;
        } else {
            return false;
        }
    }
}
