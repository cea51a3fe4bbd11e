/*
 * Stand-in for the NIM SDK's internals: the future a service call answers, bound to the call's
 * transaction; c is the work it stands for, which subclasses stop in abort().
 */
package com.netease.nimlib.h;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

@SuppressWarnings("rawtypes")
public class g<T> implements AbortableFuture {
    protected final T c;
    private final j transaction;

    public g(T c) {
        this.c = c;
        this.transaction = i.current();
    }

    @Override
    public void setCallback(RequestCallback callback) {
        transaction.setCallback(callback);
    }

    @Override
    public boolean abort() {
        return false;
    }
}
