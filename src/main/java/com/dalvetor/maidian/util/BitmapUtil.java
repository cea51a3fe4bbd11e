package com.dalvetor.maidian.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.dalvetor.maidian.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, snapshots, saving to the album and posters with a QR code.
 */
public class BitmapUtil {

    public static Bitmap decodeFile(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /** The view as it is drawn now, at its laid-out size. */
    public static Bitmap getCacheBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap as a PNG in the camera album and announces it; answers its path, or "" on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(Constant.DCIM_Camera, System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        refreshAlbum(context, file);
        return file.getAbsolutePath();
    }

    /** Lets the gallery know about a new picture. */
    public static void refreshAlbum(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Blocking: the picture at sourceUrl with a size x size QR code of qrUrl drawn at (x, y), saved
     * to the album. Answers the saved path, or "" when the picture can't be had.
     */
    public static String returnPicPath(String sourceUrl, String qrUrl, int x, int y, Context context, int size) {
        Bitmap source = MapFragmentUtil.returnBitmap(sourceUrl);
        Bitmap qr = QRCodeUtil.createQRImage(qrUrl, size, size, null);
        if (source == null || qr == null) {
            return "";
        }
        Bitmap poster = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(poster).drawBitmap(qr, x, y, null);
        return saveBitmap(context, poster);
    }
}
