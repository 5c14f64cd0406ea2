// Stand-in for the Umeng social SDK's controller behind UMSocialService: no sign-in or share service here, so a bound platform is this app's own record in SharedPreferences.
package com.umeng.socialize.controller.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class c implements UMSocialService {
    static final int STATUS_OK = 200;
    /** The platform is not bound (the share screen reads -101 as "some platforms not authorised"). */
    static final int STATUS_NOT_OAUTHED = -101;
    /** None of the platforms asked for is bound: nothing shared. */
    static final int STATUS_NOTHING_SHARED = -102;
    /** SharedPreferences did not write the change. */
    static final int STATUS_NOT_SAVED = -1;

    private static final String TAG = "UMSocialService";
    private static final String PREFS = "umeng_socialize_bindings";

    final SocializeEntity a;

    private final SocializeConfig config = new SocializeConfig();
    /** Authorised by doOauthVerify, waiting for ab to bind them. */
    private final Map<SHARE_MEDIA, UMToken> pending = new HashMap<SHARE_MEDIA, UMToken>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public c(String descriptor) {
        this.a = new SocializeEntity(descriptor);
    }

    static SharedPreferences bindings(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String uidKey(SHARE_MEDIA platform) {
        return platform.name() + ".uid";
    }

    static String nameKey(SHARE_MEDIA platform) {
        return platform.name() + ".screen_name";
    }

    public static boolean isBound(Context context, SHARE_MEDIA platform) {
        return bindings(context).contains(uidKey(platform));
    }

    /** Binds the token's platform to this app (run by ab). */
    int a(Context context, UMToken token) {
        boolean saved = bindings(context).edit()
                .putString(uidKey(token.platform), token.uid)
                .putString(nameKey(token.platform), token.platform.name().toLowerCase() + "_" + token.uid.substring(0, 8))
                .commit();
        return saved ? STATUS_OK : STATUS_NOT_SAVED;
    }

    /** af saw the platform's uid: bind it (ab). */
    static void access$2100(c controller, Context context, SHARE_MEDIA platform,
            SocializeListeners.SocializeClientListener listener) {
        new ab(controller, listener, context, controller.pending.remove(platform)).execute();
    }

    /** A status other than 200 from ab or ac. */
    static void access$2200(c controller, SocializeException e, int status) {
        Log.w(TAG, controller.a.descriptor + ": status " + status, e);
    }

    /**
     * Without the platform's sign-in page, authorising gives the platform a new uid of this app's
     * own; af and ab then bind it, and the listener hears of it once it is recorded.
     */
    @Override
    public void doOauthVerify(final Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                UMToken token = new UMToken(platform, UUID.randomUUID().toString().replace("-", ""));
                pending.put(platform, token);
                final Bundle value = new Bundle();
                value.putString("uid", token.uid);
                new af(c.this, context, new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {
                        if (status == STATUS_OK)
                            listener.onComplete(value, platform);
                        else
                            listener.onError(new SocializeException("binding not recorded: " + status), platform);
                    }
                }).onComplete(value, platform);
            }
        });
    }

    @Override
    public void deleteOauth(Context context, SHARE_MEDIA platform,
            SocializeListeners.SocializeClientListener listener) {
        new ac(this, listener, new b(platform), context).execute();
    }

    /** Answers what binding recorded: "uid" and "screen_name"; -101 and null if not bound. */
    @Override
    public void getPlatformInfo(final Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMDataListener listener) {
        new ai() {
            @Override
            protected void a() {
                listener.onStart();
            }

            @Override
            protected Object c() {
                if (!isBound(context, platform))
                    return null;
                SharedPreferences prefs = bindings(context);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", prefs.getString(uidKey(platform), null));
                info.put("screen_name", prefs.getString(nameKey(platform), null));
                return info;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void a(Object result) {
                listener.onComplete(result != null ? STATUS_OK : STATUS_NOT_OAUTHED, (Map<String, Object>) result);
            }
        }.execute();
    }

    /**
     * Nothing can be posted without the platforms' services: a bound platform counts as shared to.
     * The whole share answers 200 if every platform was bound, -101 if only some, -102 if none.
     */
    @Override
    public void postShareMulti(final Context context, UMShareMsg msg,
            final SocializeListeners.MulStatusListener listener, final SHARE_MEDIA... platforms) {
        new ai() {
            int eCode;

            @Override
            protected void a() {
                listener.onStart();
            }

            @Override
            protected Object c() {
                int shared = 0;
                for (SHARE_MEDIA platform : platforms) {
                    if (isBound(context, platform)) {
                        shared++;
                        Log.i(TAG, "shared to " + platform);
                    } else {
                        Log.i(TAG, "not shared to " + platform + ": not bound");
                    }
                }
                eCode = shared == platforms.length ? STATUS_OK
                        : shared > 0 ? STATUS_NOT_OAUTHED : STATUS_NOTHING_SHARED;
                return new MultiStatus();
            }

            @Override
            protected void a(Object result) {
                listener.onComplete((MultiStatus) result, eCode, c.this.a);
            }
        }.execute();
    }

    @Override
    public SocializeConfig getConfig() {
        return config;
    }
}
