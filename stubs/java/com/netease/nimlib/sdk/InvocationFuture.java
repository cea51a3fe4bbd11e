/* Stand-in for the NIM SDK: the pending outcome of a request to the IM service. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback hears the outcome on the main thread. */
    void setCallback(RequestCallback<T> callback);
}
