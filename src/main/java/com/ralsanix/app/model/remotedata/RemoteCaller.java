package com.ralsanix.app.model.remotedata;

import android.widget.BaseAdapter;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/**
 * 远端数据接口的调用者，有绑定和远端调用接口
 * 这些接口将在页面级代码中使用
 */
public interface RemoteCaller {

    /**
     * 远端数据接口与远端调用者、回调接口进行绑定
     *
     * @param cmd
     * @param data
     * @param adapter 以及绑定远程数据以及关联列表组件，
     *                        范围，该列表组件的数据集新增，都对应更新远程调用当中的start、pageSize值
     * @param callback 可以为 null
     */
    void bind(String cmd, RemoteData data, BaseAdapter adapter,
              final RemoteData.ObtainDataCallback callback);

    /**
     * 远端存储调用者执行命令，以表单提交
     *
     * @param cmd
     * @param body
     * @param url
     * @return
     */
    boolean call(String cmd, Map<String, Object> body, String url);

    /**
     * 远端存储调用者执行命令，以requestParams提交
     *
     * @param cmd
     * @param body
     * @param url
     * @return
     */
    boolean call(String cmd, RequestParams body, String url);

    /**
     * 远端存储调用者，执行列表数据新增的命令，以表单提交，直接把start、pageSize的值设置到body中
     *
     * @param cmd
     * @param body
     * @param url
     * @return
     */
    boolean callForAdd(String cmd, Map<String, Object> body, String url);

    /**
     * 远端存储调用者，执行列表数据新增的命令，以requestParams提交，直接把start的值设置到body中
     *
     * @param cmd
     * @param body
     * @param url
     * @return
     */
    boolean callForAdd(String cmd, RequestParams body, String url);

    /**
     * 远端存储调用者，执行列表数据替换的命令，以表单提交，start值为0
     *
     * @param cmd
     * @param body
     * @param url
     * @return
     */
    boolean callForReset(String cmd, Map<String, Object> body, String url);

    /**
     * 远端存储调用者，执行列表数据替换的命令，以requestParams提交，start值为0
     *
     * @param cmd
     * @param body
     * @param url
     * @return
     */
    boolean callForReset(String cmd, RequestParams body, String url);
}
