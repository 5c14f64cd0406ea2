// Stand-in for the Umeng social SDK's service task: a() before, c() the work, a(result) after, each on the main looper.
package com.umeng.socialize.controller.a;

import android.os.Handler;
import android.os.Looper;

abstract class ai {
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected void a() {
    }

    protected abstract Object c();

    protected void a(Object result) {
    }

    /**
     * The work is a few SharedPreferences reads and writes (no network here), so it runs on the
     * main looper too; the result comes in a later turn than a().
     */
    final void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                a();
                final Object result = c();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        a(result);
                    }
                });
            }
        });
    }
}
