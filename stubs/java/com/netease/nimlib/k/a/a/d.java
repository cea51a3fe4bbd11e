/*
 * Stand-in for the NIM SDK's internals: one download of a URL to a local file, over okhttp (the
 * "app.server" setting points it at the stand-in server, see OkHttpUtils). The file appears at
 * its path only when complete; a stopped download reports nothing.
 */
package com.netease.nimlib.k.a.a;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class d implements Callback {

    /** Hears how a download ended, on a network thread. */
    public interface Listener {
        void onDone(d task);

        void onFail(d task, String reason);
    }

    private final String url;
    private final String path;
    private final Listener listener;
    private volatile Call call;

    public d(String url, String path, Listener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    void start() {
        Request request;
        try {
            request = new Request.Builder().url(OkHttpUtils.serverUrl(url)).build();
        } catch (IllegalArgumentException e) {
            listener.onFail(this, e.getMessage());
            return;
        }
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
            listener.onFail(this, e.toString());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        File part = new File(path + ".part");
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                listener.onFail(this, "HTTP " + response.code() + " for " + url);
                return;
            }
            File dir = part.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(new File(path))) {
                throw new IOException("cannot write " + path);
            }
            listener.onDone(this);
        } catch (IOException e) {
            part.delete();
            if (!call.isCanceled()) {
                listener.onFail(this, e.toString());
            }
        }
    }
}
