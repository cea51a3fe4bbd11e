/*
 * Implements NosService by turning downloads and uploads into AbortableFuture handles. download
 * derives a URL from the key and reports success immediately if the target file already exists. If
 * the URL or path is empty, it reports failure with code 415. Otherwise it optionally adds
 * thumbnail parameters and hands a task to f.a(), and aborting the future passes that task back to
 * the same object. upload marks its record as transferring, picks the extension from sceneKey or
 * the file name, and starts a task through a_2.a(). Both methods take their reporter from the
 * inherited b().
 */
package com.netease.nimlib.b.e;

import android.text.TextUtils;

import com.netease.nimlib.k.a.b.a_2;
import com.netease.nimlib.s.l;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;

import java.io.File;

public class f extends com.netease.nimlib.h.i implements NosService {

    // 以错误码 415 回报结果
    static void reportFailure(com.netease.nimlib.h.j reporter) {
        if (reporter != null) {
            reporter.a(415).a();
        }
    }

    @Override
    public AbortableFuture<Void> download(String nosKey, NosThumbParam param, String resultFilePath) {
        NosTransferInfo transferInfo = new NosTransferInfo();
        transferInfo.setUrl(nosKey);
        transferInfo.setPath(resultFilePath);
        transferInfo.setTransferType(NosTransferInfo.TransferType.DOWNLOAD);
        final com.netease.nimlib.h.j reporter = b();
        com.netease.nimlib.k.a.a.d task = null;
        // The URL is derived from the key before any checks, so an empty derived URL fails the
        // same way as an empty path.
        String url = com.netease.nimlib.k.a.c.c.a(transferInfo.getUrl(), com.netease.nimlib.d.c.e());
        String localPath = transferInfo.getPath();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
            // 检查本地是否已经存在，若存在则不去下载
            File localFile = new File(localPath);
            // Any existing file at the path counts as already downloaded and is reported with a
            // null result, without checking its content.
            if (localFile.exists()) {
                reporter.b(null).a();
            } else {
                // 如果需要下载缩略图，拼上参数
                if (param != null) {
                    com.netease.nimlib.k.a.c.d thumbMode;
                    // Internal and External map to their own modes, while Crop and any other value
                    // fall to Crop.
                    switch (param.thumb) {
                        case Internal:
                            thumbMode = com.netease.nimlib.k.a.c.d.Internal;
                            break;
                        case External:
                            thumbMode = com.netease.nimlib.k.a.c.d.External;
                            break;
                        case Crop:
                        default:
                            thumbMode = com.netease.nimlib.k.a.c.d.Crop;
                            break;
                    }
                    // The thumbnail URL is also written back into transferInfo so the listener
                    // built next carries the final URL.
                    url = com.netease.nimlib.k.a.c.c.a(url, thumbMode, param.width, param.height);
                    transferInfo.setUrl(url);
                }
                f$4 listener = new f$4(this, transferInfo, reporter, url);
                task = new com.netease.nimlib.k.a.a.d(url, localPath, listener);
                com.netease.nimlib.k.a.a.f.a().a(task);
            }
        } else {
            reportFailure(reporter);
        }

        // A final copy is needed for the anonymous future to capture the task.
        final com.netease.nimlib.k.a.a.d finalTask = task;
        return (AbortableFuture<Void>) ((finalTask == null) ? null : new com.netease.nimlib.h.g<com.netease.nimlib.k.a.a.d>(finalTask) {
            @Override
            public final boolean abort() {
                com.netease.nimlib.k.a.a.f.a().b(this.c);
                // abort returns false whether or not the task was still pending.
                return false;
            }
        });
    }

    @Override
    public AbortableFuture upload(File file, String sceneKey) {
        final NosTransferInfo transferInfo = new NosTransferInfo(); // 创建上传记录
        // Per java.io.File, length() is 0 for a missing file, and the upload still proceeds with
        // that size.
        transferInfo.setPath(file.getPath());
        transferInfo.setSize(file.length());
        transferInfo.setTransferType(NosTransferInfo.TransferType.UPLOAD);
        // An empty or null sceneKey falls back to l.a on the file name; otherwise sceneKey itself
        // is stored in the extension field.
        if (TextUtils.isEmpty(sceneKey)) {
            String extension = l.a(file.getName());
            transferInfo.setExtension(extension);
        } else {
            transferInfo.setExtension(sceneKey);
        }

        final com.netease.nimlib.h.j reporter = b();

        // The record is marked transferring and passed to h.b.a before the task is created, so it
        // exists even if starting the task fails.
        transferInfo.setStatus(NosTransferStatus.transferring);
        com.netease.nimlib.h.b.a(transferInfo);

        final Runnable task = a_2.a().a(transferInfo.getPath(), transferInfo.getMd5(), reporter,
                new f$3(this, transferInfo, reporter));

        // Unlike download, upload never returns null; the future wraps whatever Runnable a_2.a().a
        // returned.
        return new com.netease.nimlib.h.g<Runnable>(task) {
            @Override
            public final boolean abort() {
                a_2.a().a(task);
                return false;
            }
        };
    }

}
