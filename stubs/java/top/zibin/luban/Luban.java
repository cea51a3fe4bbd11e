/*
 * Stand-in for Luban (top.zibin.luban), the image compressor, which no registry serves. launch()
 * decodes the picture on a worker thread, scaled down by powers of two until its long side is at
 * most 1280 px, and writes it as a JPEG (quality 60) into the app's cache folder "luban"; the
 * listener hears onStart, then onSuccess with the new file or onError, on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {
    private static final int LONG_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        /**
         * This stub re-encodes every input into a new JPEG, even a small one, whereas Luban by
         * default returns a file under 100 KB as it is.
         */
        private File compress() throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > LONG_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) throw new IOException("not a picture: " + file);
            File folder = new File(context.getCacheDir(), "luban");
            if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
            File result = new File(folder, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            try (OutputStream out = new FileOutputStream(result)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
            bitmap.recycle();
            return result;
        }
    }
}
