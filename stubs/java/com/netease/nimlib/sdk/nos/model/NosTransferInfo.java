/* Stand-in for the NIM SDK: the record of one file transfer to or from the file storage. */
package com.netease.nimlib.sdk.nos.model;

import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;

public class NosTransferInfo {
    public enum TransferType {
        UPLOAD, DOWNLOAD
    }

    private String url;
    private String path;
    private long size;
    private String md5;
    private String extension;
    private TransferType transferType;
    private NosTransferStatus status;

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
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTransferType(TransferType transferType) {
        this.transferType = transferType;
    }

    public void setStatus(NosTransferStatus status) {
        this.status = status;
    }
}
