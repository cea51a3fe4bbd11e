/* Stand-in for the NIM SDK's internals: starts and stops downloads. */
package com.netease.nimlib.k.a.a;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    /** Starts a download. */
    public void a(d task) {
        task.start();
    }

    /** Stops a download. */
    public void b(d task) {
        task.cancel();
    }
}
