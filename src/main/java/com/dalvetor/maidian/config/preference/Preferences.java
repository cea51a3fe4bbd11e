/*
 * Keeps the last login's account and token as strings in one private preferences file named
 * "Demo". getSharedPreferences is package-private so UserPreferences reads and writes that same
 * file.
 */
package com.dalvetor.maidian.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetor.maidian.DemoCache;

/**
 * The IM account and token of the last login.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // commit() writes synchronously on the calling thread, and its success result is ignored;
        // saveUserToken does the same.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
