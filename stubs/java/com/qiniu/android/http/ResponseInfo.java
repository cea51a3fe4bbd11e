/* Stand-in for the Qiniu upload SDK (see UploadManager): how an upload ended (nothing here reads it). */
package com.qiniu.android.http;

public final class ResponseInfo {
}
