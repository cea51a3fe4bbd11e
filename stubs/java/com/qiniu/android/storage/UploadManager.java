/*
 * Stand-in for the Qiniu upload SDK. Qiniu's cloud can't be had and the real UploadManager() can't
 * be pointed elsewhere, so this one sends Qiniu's form upload (multipart: token, key, file) to the
 * upload host, which the "app.server" setting turns into the stand-in server (see OkHttpUtils).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class UploadManager {
    private static final String UPLOAD_HOST = "https://upload.qiniup.com/";

    public void put(File file, final String key, String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(OkHttpUtils.serverUrl(UPLOAD_HOST)).post(body).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(completionHandler, key, new ResponseInfo(-1), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (Exception ignored) {
                    // not JSON: the handler gets null
                }
                deliver(completionHandler, key, new ResponseInfo(response.code()), json);
            }
        });
    }

    private static void deliver(final UpCompletionHandler completionHandler, final String key,
                                final ResponseInfo info, final JSONObject response) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }
}
