/*
 * Runs a request's d(Context) as an ai task, and reports the Integer status to a client listener
 * that may be absent. c() gets the status through b(). a(Object) casts it into a(Integer), which
 * passes non-200 statuses to the controller and then completes the listener.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ac extends ai {
    final c a;

    private final b c_2;

    private final Context d;

    private final SocializeListeners.SocializeClientListener b;


    ac(c controller,
       SocializeListeners.SocializeClientListener listener, b request, Context context) {
        this.a = controller;
        this.b = listener;
        this.c_2 = request;
        this.d = context;

    }

    @Override
    protected void a(Object result) {
        a((Integer) result);
    }

    @Override
    protected Object c() {
        return b();
    }

    @Override
    protected void a() {
        super.a();
        // The listener may be null, so both onStart and onComplete are called only when it is set.
        if (null != this.b) {
            this.b.onStart();
        }

    }

    protected Integer b() {
        return c_2.d(this.d);

    }

    protected void a(Integer feedResponse) {
        super.a(feedResponse);
        // anything other than 200 is reported to the controller as an error
        if (200 != feedResponse.intValue())
            c.access$2200(a, null, feedResponse);
        if (null != this.b)
            this.b.onComplete(feedResponse,
                    a.a);
    }
}
