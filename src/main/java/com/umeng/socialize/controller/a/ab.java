/*
 * Runs a controller call with a context and token as an ai task, and reports the result to a
 * client listener. a() signals the start to the listener. c() gets the Integer status from the
 * controller's a(Context, UMToken). a(Object) casts that status and passes it to a(Integer).
 */
package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ab extends ai {
    final c a;

    private final UMToken d;

    private final Context c_2;

    private final SocializeListeners.SocializeClientListener b;

    ab(c controller,
       SocializeListeners.SocializeClientListener listener, Context context,
       UMToken token) {
        this.a = controller;
        this.b = listener;
        this.c_2 = context;
        this.d = token;
    }

    @Override
    protected void a(Object result) {
        // The cast holds because c() returns b()'s Integer.
        a((Integer) result);
    }

    @Override
    protected Object c() {
        return b();
    }

    @Override
    protected void a() {
        super.a();
        this.b.onStart();
    }

    protected Integer b() {
        return a
                .a(this.c_2, this.d);
    }

    protected void a(Integer feedResponse) {
        super.a(feedResponse);
        // anything other than 200 is reported to the controller as an error
        if (200 != feedResponse.intValue())
            c.access$2200(a, null, feedResponse);
        // The listener gets the status even when it is not 200, together with the controller's a
        // field.
        b.onComplete(feedResponse, a.a);
    }
}
