/*
 * Stand-in for NIM UIKit's user profile cache (the IM service can't be had here): profiles live in
 * memory; a test or the start adds them with addOrUpdateUser, as the IM service would sync them.
 * A remote fetch asks the IM service's profile query (name and icon by accid, the stand-in server's
 * nimserver/user/getUinfos.action through the "app.server" setting, see OkHttpUtils), keeps the
 * answer and answers from the same profiles.
 */
package com.netease.nim.uikit.cache;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class NimUserInfoCache {
    private static final String UINFOS_URL = "https://api.nim.example/nimserver/user/getUinfos.action";
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    private final Map<String, UserInfoProvider.UserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public UserInfoProvider.UserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<UserInfoProvider.UserInfo> callback) {
        Request request = new Request.Builder().url(OkHttpUtils.serverUrl(UINFOS_URL)).post(new FormBody.Builder()
                .add("accids", JSON.toJSONString(Collections.singletonList(account))).build()).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(account, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONArray uinfos = response.isSuccessful() ? JSON.parseObject(text).getJSONArray("uinfos") : null;
                for (int i = 0; uinfos != null && i < uinfos.size(); i++) {
                    addOrUpdateUser(uinfos.getJSONObject(i).getString("accid"), uinfos.getJSONObject(i).getString("name"),
                            uinfos.getJSONObject(i).getString("icon"));
                }
                answer(account, callback, null);
            }
        });
    }

    private void answer(final String account, final RequestCallback<UserInfoProvider.UserInfo> callback, final Throwable e) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserInfoProvider.UserInfo info = getUserInfo(account);
                if (e != null) callback.onException(e);
                else if (info != null) callback.onSuccess(info);
                else callback.onFailed(404);
            }
        });
    }

    public void addOrUpdateUser(String account, final String name, final String avatar) {
        users.put(account, new UserInfoProvider.UserInfo() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAvatar() {
                return avatar;
            }
        });
    }
}
