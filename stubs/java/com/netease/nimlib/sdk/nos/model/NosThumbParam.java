/* Stand-in for the NIM SDK: the thumbnail wanted from a stored image. */
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {
    public enum ThumbType {
        Internal, External, Crop
    }

    public ThumbType thumb = ThumbType.Internal;
    public int width;
    public int height;
}
