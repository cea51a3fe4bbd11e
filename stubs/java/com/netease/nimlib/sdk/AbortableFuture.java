/*
 * Stand-in for the NIM SDK: the pending outcome of a request to the IM service that can be
 * stopped. Its callback also hears an outcome that was known before it was set.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
