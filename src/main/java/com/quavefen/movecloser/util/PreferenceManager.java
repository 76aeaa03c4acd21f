package com.quavefen.movecloser.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavefen.movecloser.model.User;

/**
 * Keeps the time of each kind of sync in the "MovePrefs" preferences and says when one is due.
 */
public class PreferenceManager {

    private static final String PREFS_NAME = "MovePrefs";

    /**
     * A sync is due again this long after the last one.
     */
    private static final long SYNC_INTERVAL_MS = 60 * 60 * 1000;

    /**
     * Due when none was made, when the last one is older than the interval, or when it was made
     * under another login (its token differs), since logging out clears the database.
     */
    public static boolean syncNeeded(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return !User.getAuthToken(context).equals(settings.getString(key + "_token", null))
                || System.currentTimeMillis() - settings.getLong(key, 0) > SYNC_INTERVAL_MS;
    }

    public static void updateLastSync(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        settings.edit()
                .putLong(key, System.currentTimeMillis())
                .putString(key + "_token", User.getAuthToken(context))
                .apply();
    }
}
