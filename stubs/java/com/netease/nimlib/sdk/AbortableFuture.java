/* Stand-in for the NIM SDK: the pending outcome of a request to the IM service that can be stopped. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    /** The callback hears the outcome on the main thread, also when it was known before this call. */
    void setCallback(RequestCallback<T> callback);

    boolean abort();
}
