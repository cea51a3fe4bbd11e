/* Stand-in for the NIM SDK's internals: the download URLs of stored files. */
package com.netease.nimlib.k.a.c;

import java.util.Locale;

public class c {
    /** A URL stays as it is; a storage key goes under the download base. */
    public static String a(String url, String base) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + url;
    }

    /** The URL of a width x height thumbnail of the image at url. */
    public static String a(String url, d mode, int width, int height) {
        return url + (url.contains("?") ? "&" : "?") + "thumbnail=" + mode.name().toLowerCase(Locale.US)
                + "&w=" + width + "&h=" + height;
    }
}
