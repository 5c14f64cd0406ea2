package com.umeng.socialize.controller.a;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class af implements SocializeListeners.UMAuthListener {
    final c a;

    private final Context b;

    private final SocializeListeners.SocializeClientListener c_2;

    af(c controller, Context context,
       SocializeListeners.SocializeClientListener listener) {
        this.a = controller;
        this.b = context;
        this.c_2 = listener;

    }

    /**
     * Errors and cancellation are ignored, so the client listener gets no callback in those cases.
     */
    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        String uId = value.getString("uid");
        // Only a non-empty "uid" in the bundle continues the flow; otherwise the listener is never
        // called.
        if (!TextUtils.isEmpty(uId)) {
            c.access$2100(a, this.b, platform, this.c_2);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
}
