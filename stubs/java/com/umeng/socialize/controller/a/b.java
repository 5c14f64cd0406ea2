// Stand-in for the Umeng social SDK's request that removes a platform's binding (ac runs it).
package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

class b {
    private final SHARE_MEDIA platform;

    b(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    /** 200 once removed, -101 if the platform was not bound. */
    int d(Context context) {
        if (!c.isBound(context, platform))
            return c.STATUS_NOT_OAUTHED;
        boolean saved = c.bindings(context).edit()
                .remove(c.uidKey(platform))
                .remove(c.nameKey(platform))
                .commit();
        return saved ? c.STATUS_OK : c.STATUS_NOT_SAVED;
    }
}
