package com.dalvetor.maidian.common.infra;

import android.content.Context;
import android.os.Handler;

/**
 * Handlers shared by the task framework.
 */
public class Handlers {

    private static Handler sharedHandler;

    /** The one Handler on the main thread that everyone may post to. */
    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(context.getMainLooper());
        }
        return sharedHandler;
    }
}
