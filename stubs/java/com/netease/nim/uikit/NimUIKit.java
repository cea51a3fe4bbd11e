/*
 * Stand-in for NIM UIKit's entry point. The IM sign-in service can't be had here, so doLogin
 * succeeds for any account with a token: it fetches the account's profile into NimUserInfoCache (as the IM service syncs it on sign-in) and answers on the main thread.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUIKit {
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NimUserInfoCache.getInstance().getUserInfo(account);
        }
    };

    public static void init(Context context) {
    }

    public static void doLogin(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
                    callback.onFailed(302);
                    return;
                }
                NimUserInfoCache.getInstance().getUserInfoFromRemote(loginInfo.getAccount(), new RequestCallbackWrapper<UserInfoProvider.UserInfo>() {
                    @Override
                    public void onResult(int code, UserInfoProvider.UserInfo result, Throwable exception) {
                        callback.onSuccess(loginInfo);
                    }
                });
            }
        });
    }

    /** The profiles the kit shows: those of NimUserInfoCache. */
    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /** Opens the one-to-one chat screen with the account. */
    public static void startP2PSession(Context context, String account) {
        context.startActivity(new Intent(context, P2PMessageActivity.class).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account));
    }
}
