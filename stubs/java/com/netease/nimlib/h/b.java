/*
 * Stand-in for the NIM SDK's internals: the SDK records its file transfers here (a); nothing here
 * reads the records back, so none are kept.
 */
package com.netease.nimlib.h;

import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

public class b {
    public static void a(NosTransferInfo info) {
    }
}
