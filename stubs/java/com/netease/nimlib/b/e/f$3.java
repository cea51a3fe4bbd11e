/*
 * Stand-in for a class of the NIM SDK that its f (the NosService) constructs: hears how one of
 * f's uploads ended and reports it on the call's transaction: the file's URL, or f's code 415.
 */
package com.netease.nimlib.b.e;

import android.util.Log;

import com.netease.nimlib.h.j;
import com.netease.nimlib.k.a.b.a_2;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

class f$3 implements a_2.Callback {
    private final NosTransferInfo transferInfo;
    private final j reporter;

    f$3(f service, NosTransferInfo transferInfo, j reporter) {
        this.transferInfo = transferInfo;
        this.reporter = reporter;
    }

    @Override
    public void onDone(String url) {
        reporter.b(url).a();
    }

    @Override
    public void onFail(String reason) {
        Log.w("NosService", "upload of " + transferInfo.getPath() + " failed: " + reason);
        f.reportFailure(reporter);
    }
}
