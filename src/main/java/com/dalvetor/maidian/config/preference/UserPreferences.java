/*
 * Saves three status-bar notification settings into the preferences file of Preferences and
 * rebuilds a StatusBarNotificationConfig from them. The entrance class is kept only as its name
 * and is looked up again by reflection on each read.
 */
package com.dalvetor.maidian.config.preference;

import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's status-bar notification settings.
 */
public class UserPreferences {
    private static final String KEY_STATUS_BAR_RING = "status_bar_ring";
    private static final String KEY_STATUS_BAR_VIBRATE = "status_bar_vibrate";
    private static final String KEY_STATUS_BAR_ENTRANCE = "status_bar_entrance";

    /** The saved settings, or null when none were saved yet. */
    public static StatusBarNotificationConfig getStatusConfig() {
        SharedPreferences sp = Preferences.getSharedPreferences();
        // setStatusConfig writes all three keys in one commit, so the ring key alone marks that
        // settings were saved; once it exists, the true defaults below are not reached in
        // practice.
        if (!sp.contains(KEY_STATUS_BAR_RING)) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = sp.getBoolean(KEY_STATUS_BAR_RING, true);
        config.vibrate = sp.getBoolean(KEY_STATUS_BAR_VIBRATE, true);
        try {
            // A stored name that resolves to no class ends as a null entrance through the catch
            // below; this includes the empty string written for a null entrance.
            config.notificationEntrance = Class.forName(sp.getString(KEY_STATUS_BAR_ENTRANCE, ""));
        } catch (ClassNotFoundException e) {
            config.notificationEntrance = null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        Preferences.getSharedPreferences().edit()
                .putBoolean(KEY_STATUS_BAR_RING, config.ring)
                .putBoolean(KEY_STATUS_BAR_VIBRATE, config.vibrate)
                .putString(KEY_STATUS_BAR_ENTRANCE, config.notificationEntrance == null ? "" : config.notificationEntrance.getName())
                .commit();
    }
}
