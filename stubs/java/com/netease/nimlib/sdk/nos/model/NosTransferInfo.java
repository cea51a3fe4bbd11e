/*
 * Stand-in for the NIM SDK: the record of one file transfer to or from the file storage. It keeps
 * what is read back (URL, path, MD5); the size, extension, type and status, which nothing reads,
 * are not kept.
 */
package com.netease.nimlib.sdk.nos.model;

import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;

public class NosTransferInfo {
    public enum TransferType {
        UPLOAD, DOWNLOAD
    }

    private String url;
    private String path;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
    }

    public String getMd5() {
        return md5;
    }

    public void setExtension(String extension) {
    }

    public void setTransferType(TransferType transferType) {
    }

    public void setStatus(NosTransferStatus status) {
    }
}
