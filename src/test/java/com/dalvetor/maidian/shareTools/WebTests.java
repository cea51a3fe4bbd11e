package com.dalvetor.maidian.shareTools;

import android.graphics.Bitmap;

import com.dalvetor.maidian.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** What the web screens' tests share: waiting for worker threads, and a picture file to pick. */
public final class WebTests {
    private WebTests() {
    }

    /** Runs the main looper until condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            TestSupport.settle();
            Thread.sleep(20);
        }
    }

    /** A small PNG picture in dir, named name. */
    public static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
