package com.dalvetor.maidian.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalvetor.maidian.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cache folders, picture files and blocking downloads.
 */
public class FileUtil {

    /** The font cache folder, ending with a separator so that a file name can be appended. */
    public static String getFontCachePath() {
        return mkdirs(Constant.FONT_CACHE_PATH);
    }

    /** The general cache folder, ending with a separator. */
    public static String getCachePath() {
        return mkdirs(Constant.CACHE_PATH);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** A new picture file named after the time in the folder dirName of the pictures directory, or null. */
    public static File getNewFile(Context context, String dirName, long time) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, time + ".png");
    }

    /**
     * Blocking download of url to target: a folder (ending with a separator, the file keeps the
     * url's name) or a file path. Returns the local path, or "" when the download failed.
     */
    public static String downLoadFile(String url, String target) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = target.endsWith(File.separator)
                ? new File(target, Integer.toHexString(url.hashCode()) + "_" + lastSegment(url))
                : new File(target);
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return "";
        }
    }

    private static String lastSegment(String url) {
        String path = url.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }
}
