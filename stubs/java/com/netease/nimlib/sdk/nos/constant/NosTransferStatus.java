/* Stand-in for the NIM SDK: where a file transfer stands. */
package com.netease.nimlib.sdk.nos.constant;

public enum NosTransferStatus {
    transferring
}
