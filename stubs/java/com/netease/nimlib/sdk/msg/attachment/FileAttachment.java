/*
 * Stand-in for the NIM SDK: an attachment that carries a file: its local path, MD5, download URL
 * and size. Subclasses pack these into their JSON.
 */
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;
}
