/* Stand-in for the NIM SDK's internals: file name helpers. */
package com.netease.nimlib.s;

public class l {
    /** The extension of a file name, without the dot; "" when it has none. */
    public static String a(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
