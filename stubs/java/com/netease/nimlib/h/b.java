/* Stand-in for the NIM SDK's internals: the records of the file transfers, by local path. */
package com.netease.nimlib.h;

import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b {
    private static final Map<String, NosTransferInfo> RECORDS = new ConcurrentHashMap<>();

    /** Records a transfer (it replaces an earlier record of the same file). */
    public static void a(NosTransferInfo info) {
        RECORDS.put(info.getPath(), info);
    }
}
