/*
 * Stand-in for NIM UIKit's entry point. The IM sign-in service can't be had here, so doLogin
 * succeeds for any account with a token: it records the account and answers on the main thread.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    private static Context context;
    private static String account;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void doLogin(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
                    callback.onFailed(302);
                    return;
                }
                account = loginInfo.getAccount();
                callback.onSuccess(loginInfo);
            }
        });
    }
}
