/*
 * Holds the default SharedPreferences for the given context, looked up once in the constructor and
 * kept private.
 */
package com.dalvetor.maidian.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    private SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
         sp = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
