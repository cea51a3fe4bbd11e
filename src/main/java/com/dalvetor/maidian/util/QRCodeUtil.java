/*
 * Draws a QR code of a text as an Android bitmap using ZXing. An optional logo is painted over its
 * centre. Empty or unencodable text gives null instead of a picture.
 */
package com.dalvetor.maidian.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes drawn with ZXing.
 */
public class QRCodeUtil {

    /**
     * A width x height QR code of content, with logo (when not null) in its middle fifth; null when
     * the content is empty or can't be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets text outside ASCII, such as Chinese, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Keeps the quiet zone around the code to one module, so the code fills more of the
        // bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing scales the modules to the requested size.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixel array is row-major: pixel (x, y) sits at index y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap built from a pixel array is immutable, so the logo branch first makes a mutable
        // copy that a Canvas can draw on.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The logo is scaled into a centred box a fifth of each side: for 500 x 500 that is w
            // = h = 100 and the rect (200, 200, 300, 300).
            int w = width / 5, h = height / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return bitmap;
    }
}
