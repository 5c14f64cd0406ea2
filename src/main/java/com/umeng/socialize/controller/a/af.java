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
     * An error, a cancellation or a result without a uid reaches the client listener as not authorised.
     */
    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        c_2.onComplete(c.STATUS_NOT_OAUTHED, null);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        String uId = value.getString("uid");
        // Only a non-empty "uid" in the bundle continues the flow.
        if (!TextUtils.isEmpty(uId)) {
            c.access$2100(a, this.b, platform, this.c_2);
        } else {
            c_2.onComplete(c.STATUS_NOT_OAUTHED, null);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        c_2.onComplete(c.STATUS_NOT_OAUTHED, null);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
}
