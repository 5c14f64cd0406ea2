package com.ralsanix.app.model.common;

import android.os.Handler;

/**
 * 按ID绑定并执行回调的管理器
 * @see ActionEvent
 * @see ActionListener
 * @see DefaultAcionCaller
 */
public interface ActionCaller {
    /**
     * 绑定对应的动作以及回调执行类
     * @param id
     * @param callback
     */
    void bind(String id, ActionListener callback);  
    /**
     * 绑定回调的同时，绑定Handler对象，
     * 该Handler会随事件传给回调，供其异步执行时使用
     * @param id
     * @param callback
     * @param handler
     */
    void bind(String id, ActionListener callback, Handler handler);
    /**
     * 执行指定ID的回调
     * @param id
     */
    void call(String id);
    
    /**
     * 以指定事件直接调用指定ID的回调
     * @param id
     * @param event
     */
    void call(String id, ActionEvent event);
    
}
