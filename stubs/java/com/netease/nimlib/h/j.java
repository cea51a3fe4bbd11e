/*
 * Stand-in for the NIM SDK's internals: the transaction of one service call. The implementation
 * sets the result code (200 unless told) and the result, then sends them; the callback set on
 * the call's future hears them on the main thread, once, whichever of the two comes first.
 */
package com.netease.nimlib.h;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.RequestCallback;

public class j {
    private int code = 200;
    private Object result;
    private boolean sent;
    private RequestCallback callback;

    public j a(int code) {
        this.code = code;
        return this;
    }

    public j b(Object result) {
        this.result = result;
        return this;
    }

    /** Sends the outcome. */
    public void a() {
        deliver(true, null);
    }

    void setCallback(RequestCallback callback) {
        deliver(false, callback);
    }

    @SuppressWarnings("unchecked")
    private void deliver(boolean send, RequestCallback newCallback) {
        final RequestCallback target;
        synchronized (this) {
            if (send) {
                sent = true;
            } else {
                callback = newCallback;
            }
            if (!sent || callback == null) {
                return;
            }
            target = callback;
            callback = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    target.onSuccess(result);
                } else {
                    target.onFailed(code);
                }
            }
        });
    }
}
