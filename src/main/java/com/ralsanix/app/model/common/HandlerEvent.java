package com.ralsanix.app.model.common;

import android.os.Handler;

/**
 * The event that call(id) hands to the listener, carrying the bound Handler; setHandler returns
 * the event for chaining.
 */
public interface HandlerEvent extends ActionEvent {

    /**
     * 设置异步调用时的Handler
     * @param handler
     * @return HandlerEvent
     */
    HandlerEvent setHandler(Handler handler);

    /**
     * @return Handler
     */
    Handler getHandler();
}
