package com.ralsanix.app.model.common;

/**
 * 动作响应的接口
 * @see ActionEvent
 * @see ActionCaller
 */

public interface ActionListener {
    /**
     * Called by ActionCaller.call; when called with an id only, the event is a HandlerEvent.
     */
    void runAction(ActionEvent event);
}
