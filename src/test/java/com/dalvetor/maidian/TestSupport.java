package com.dalvetor.maidian;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.common.Constant;
import com.tk.mediapicker.MediaPicker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/**
 * What every test needs: the stand-in server, the main looper run until the network is quiet or a
 * condition holds, picture files and the album's answer.
 */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server once per sandbox, points the app at it, re-arms ButterKnife's
     * static click flag, which a click in an earlier test may have left off, and drops Glide's
     * singleton, which holds the previous test's application and its deleted cache folder. External
     * storage stays where Constant's folders were fixed when the sandbox first loaded it, as on a
     * device (FileProvider keeps its roots too).
     */
    public static StandInServer server() throws Exception {
        if (server == null) server = StandInServer.start(0);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.baseUrl());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.CACHE_PATH).getParentFile().toPath());
        return server;
    }

    /** Runs the main looper until no request is under way and no task is left (10 s at most). */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the network did not settle in 10 s");
    }

    /**
     * Settles the app, its clock moving on 20 ms a round, until the condition holds (for timers and
     * work on other threads; 10 s at most).
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
            if (condition.call()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in 10 s");
    }

    /** Writes a black PNG picture of the size to file, and answers the file. */
    public static File png(File file, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The bytes the stand-in server serves at the URL. */
    public static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new AssertionError(url + ": " + response.code());
            return response.body().bytes();
        }
    }

    /** Makes the upload host refuse every file, as when an upload fails, until the answer is closed. */
    public static AutoCloseable refuseUploads() throws Exception {
        final StandInServer.Route upload = server().route("/", request -> {
            throw new StandInServer.Refusal(503, "upload refused");
        });
        return () -> server.route("/", upload);
    }

    /** What the album hands back when the files were picked. */
    public static Intent albumResult(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) paths.add(file.getAbsolutePath());
        return new Intent().putStringArrayListExtra(MediaPicker.EXTRA_RESULT, paths);
    }
}
