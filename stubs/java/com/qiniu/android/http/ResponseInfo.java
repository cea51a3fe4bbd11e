/* Stand-in for the Qiniu upload SDK (see UploadManager): how an upload ended, by the upload host's HTTP status (-1: no answer). */
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}
