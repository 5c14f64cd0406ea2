/*
 * Dispatches actions by id using two hash maps: bind stores a listener and, optionally, a Handler,
 * and call looks them up and runs the listener directly on the calling thread. The one-argument
 * call wraps the stored Handler in a new HandlerEvent, while the two-argument call passes the
 * given event unchanged. Null ids are ignored by every method.
 */
package com.ralsanix.app.model.common;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class DefaultAcionCaller implements ActionCaller {

    private Map<String, ActionListener> callerMapper = new HashMap<String, ActionListener>();
    private Map<String, Handler> mCallerHandlerMapper = new HashMap<String, Handler>();
    
    /* (non-Javadoc)
     * @see com.ralsanix.app.model.common.ActionCaller#bind(java.lang.String, com.ralsanix.app.model.common.ActionListener)
     */
    @Override
    public void bind(String id, ActionListener callback) {
        if (id != null) {
            callerMapper.put(id, callback);
           
        }

    }
    
    /* (non-Javadoc)
     * @see com.ralsanix.app.model.common.ActionCaller#bind(java.lang.String, com.ralsanix.app.model.common.ActionListener, android.os.Handler)
     */
    @Override
    public void bind(String id, ActionListener callback, Handler handler) {
        if (id != null) {
            callerMapper.put(id, callback);
            // Only this overload writes the Handler map, so rebinding an id through the
            // two-argument bind keeps any Handler stored here earlier.
            mCallerHandlerMapper.put(id, handler);
        }

    }
    
    /* (non-Javadoc)
     * @see com.ralsanix.app.model.common.ActionCaller#call(java.lang.String, com.ralsanix.app.model.common.ActionEvent)
     */
    @Override
    public void call(String id, ActionEvent event) {
        
        if (id != null) {
            // The id must have been bound beforehand, because the looked-up listener is invoked
            // without a null check.
            ActionListener callback = callerMapper.get(id);
            callback.runAction(event);

        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralsanix.app.model.common.ActionCaller#call(java.lang.String)
     */
    @Override
    public void call(String id) {
        
        if (id != null) {
            ActionListener callback = this.callerMapper.get(id);
            // This is null when the id was bound without a Handler, and the event then carries
            // null.
            Handler handler = mCallerHandlerMapper.get(id);
            HandlerEvent event = new HandlerEvent() {
                private Handler handler;

                @Override
                public HandlerEvent setHandler(Handler handler) {
                    this.handler = handler;
                    return this;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

            };
            event = event.setHandler(handler);
            callback.runAction(event);
        }

    }

}
