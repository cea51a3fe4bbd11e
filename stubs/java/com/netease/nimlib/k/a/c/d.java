/* Stand-in for the NIM SDK's internals: how a thumbnail is cut from an image. */
package com.netease.nimlib.k.a.c;

public enum d {
    Internal, External, Crop
}
