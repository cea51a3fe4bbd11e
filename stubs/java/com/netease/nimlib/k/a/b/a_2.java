/*
 * Stand-in for the NIM SDK's internals: uploads a file to the file storage, here the stand-in
 * server's "nos/upload" (multipart: file, ext), reached through the "app.server" setting (see
 * OkHttpUtils). The storage answers the file's download URL.
 */
package com.netease.nimlib.k.a.b;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.h.j;
import com.netease.nimlib.s.l;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a_2 {

    /** Hears how an upload ended, on a network thread. */
    public interface Callback {
        void onDone(String url);

        void onFail(String reason);
    }

    private static final String UPLOAD_URL = "https://nos.nim.example/nos/upload";
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Starts uploading the file at path; the answer is the task, to stop it with a(Runnable). */
    public Runnable a(String path, String md5, j reporter, Callback callback) {
        Upload task = new Upload(new File(path), callback);
        task.run();
        return task;
    }

    /** Stops an upload; a stopped upload reports nothing. */
    public void a(Runnable task) {
        if (task instanceof Upload) {
            ((Upload) task).cancel();
        }
    }

    private static final class Upload implements Runnable, okhttp3.Callback {
        private final File file;
        private final Callback callback;
        private volatile Call call;

        Upload(File file, Callback callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (!file.isFile()) {
                callback.onFail("no such file: " + file);
                return;
            }
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("ext", l.a(file.getName()))
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            Request request = new Request.Builder().url(OkHttpUtils.serverUrl(UPLOAD_URL)).post(body).build();
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(this);
        }

        void cancel() {
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!call.isCanceled()) {
                callback.onFail(e.toString());
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String text = response.body().string();
            String url = response.isSuccessful() ? JSON.parseObject(text).getString("url") : null;
            if (url != null) {
                callback.onDone(url);
            } else if (!call.isCanceled()) {
                callback.onFail("HTTP " + response.code() + ": " + text);
            }
        }
    }
}
