/*
 * Stand-in for the NIM SDK's internals: its server addresses. The file storage host is a
 * placeholder that the "app.server" setting turns into the stand-in server (see OkHttpUtils).
 */
package com.netease.nimlib.d;

public class c {
    /** Where stored files are downloaded from: the base their storage keys go under. */
    public static String e() {
        return "https://nos.nim.example/files/";
    }
}
