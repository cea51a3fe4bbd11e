/*
 * Stand-in for NIM UIKit's user profile cache (the IM service can't be had here): profiles live in
 * memory; a test or the start adds them with addOrUpdateUser, as the IM service would sync them.
 * A remote fetch answers from the same profiles.
 */
package com.netease.nim.uikit.cache;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    private final Map<String, UserInfoProvider.UserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public UserInfoProvider.UserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<UserInfoProvider.UserInfo> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserInfoProvider.UserInfo info = getUserInfo(account);
                if (info != null) callback.onSuccess(info);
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
