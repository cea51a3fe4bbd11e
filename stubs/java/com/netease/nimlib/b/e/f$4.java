/*
 * Stand-in for a class of the NIM SDK that its f (the NosService) constructs: hears how one of
 * f's downloads ended and reports it on the call's transaction (failures with f's code 415).
 */
package com.netease.nimlib.b.e;

import android.util.Log;

import com.netease.nimlib.h.j;
import com.netease.nimlib.k.a.a.d;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

class f$4 implements d.Listener {
    private final j reporter;
    private final String url;

    f$4(f service, NosTransferInfo transferInfo, j reporter, String url) {
        this.reporter = reporter;
        this.url = url;
    }

    @Override
    public void onDone(d task) {
        reporter.b(null).a();
    }

    @Override
    public void onFail(d task, String reason) {
        Log.w("NosService", "download of " + url + " failed: " + reason);
        f.reportFailure(reporter);
    }
}
