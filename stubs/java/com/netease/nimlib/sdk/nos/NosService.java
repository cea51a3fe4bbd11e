/*
 * Stand-in for the NIM SDK: its file storage (NOS). NIMClient.getService(NosService.class) hands
 * out the SDK's implementation, com.netease.nimlib.b.e.f.
 */
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;

import java.io.File;

public interface NosService {
    /** Fetches a stored file (a URL or a storage key), or its thumbnail, to a local path. */
    AbortableFuture<Void> download(String nosKey, NosThumbParam thumbParam, String resultFilePath);

    /** Stores a file; the outcome is its download URL. */
    AbortableFuture<String> upload(File file, String mimeType);
}
