/*
 * Represents a user both as a plain object parsed from server JSON and as keys in the
 * "MoveCloserPrefs" shared preferences file. Static helpers write values after login
 * (saveUserInfo, updateDeviceInfo and the flag setters) and read them back wherever a Context is
 * available. Each helper opens the same preferences file in private mode (0). logout clears the
 * local database and removes the session keys. Writes use apply(), so later reads in the same
 * process see them at once while the disk write happens in the background.
 */
package com.quavefen.movecloser.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

public class User {

    /**
     * Every stored value lives in this one file under the key names below. Renaming a key orphans
     * whatever is already stored under the old name.
     */
    private static final String PREFS_NAME = "MoveCloserPrefs";
    private static final String USER_ID_KEY = "user_id";
    private static final String USER_LOGGED_IN_KEY = "user_logged_in";
    private static final String AUTH_TOKEN_KEY = "user_auth_token";
    private static final String AUTH_EXPIRATION_KEY = "user_auth_expiration";
    private static final String USER_ORG_KEY = "user_org_id";
    private static final String USER_ORG_SKIPPED = "user_org_skipped";
    private static final String USER_ORG_ADMIN_KEY = "user_org_admin";
    private static final String USER_SITE_ADMIN_KEY = "user_site_admin";
    private static final String USER_PHOTO_KEY = "user_photo_uploaded";
    private static final String USER_PHOTO_URL = "user_photo_url";
    private static final String USER_NAME = "user_name";
    private static final String USER_HAS_SEEN_TEASER = "user_has_seen_teaser";
    private static final String SELECTED_STUDY_KEY = "user_selected_study";
    /**
     * logout removes neither this key nor SELECTED_STUDY_KEY, so both survive a logout.
     */
    private static final String DEVICE_ID = "user_device_id";

    public int id;
    public String name;
    public String email;
    public String organizationName;
    public int organizationId;
    public String photoURL;

    public String phone;
    public Boolean orgAdmin;
    public Boolean siteAdmin;

    /**
     * Defaults are empty strings, zeros and false rather than null, so fields that are absent from
     * the JSON still hold non-null values.
     */
    public User() {
        id = 0;
        name = "";
        email = "";
        organizationName = "";
        phone = "";
        organizationId = 0;
        photoURL = "";
        orgAdmin = false;
        siteAdmin = false;
    }

    /**
     * Only id is required: if it is missing, getInt throws, the catch logs, and the user comes
     * back with every field at its default. The other fields are guarded with isNull, so a JSON
     * null or a missing key keeps the default. For example, {"id":5,"name":null} gives id 5 and
     * name "".
     */
    public static User parseFromJSON(JSONObject json) {
        User newUser = new User();
        try {
            newUser.id = json.getInt("id");

            if (!json.isNull("name")) {
                newUser.name = json.optString("name");
            }

            if (!json.isNull("email")) {
                newUser.email = json.optString("email");
            }

            if (!json.isNull("phone")) {
                newUser.phone = json.optString("phone");
            }

            // The organization name is copied only when the nested object and its name are both
            // non-null; otherwise it stays "".
            if (!json.isNull("organization") && !json.getJSONObject("organization").isNull("name")) {
                if (!json.isNull("organization")) {
                    newUser.organizationName = json.getJSONObject("organization").optString("name");
                }
            }

            if (!json.isNull("organization_id")) {
                newUser.organizationId = json.optInt("organization_id");
            }

            if (!json.isNull("organization_admin")) {
                newUser.orgAdmin = json.optBoolean("organization_admin");
            }

            if (!json.isNull("site_admin")) {
                newUser.siteAdmin = json.optBoolean("site_admin");
            }
            
        }
        catch (Exception e) {
            Log.d("USER", "Error reading json for user");
        }
        return newUser;
    }

    /**
     * Set to true here; only logout removes the flag.
     */
    public static void updateUserLoggedInFlag(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(USER_LOGGED_IN_KEY, true);
        editor.apply();
    }

    /**
     * Stored as int 1 rather than a boolean, and photoUploaded treats any nonzero value as
     * uploaded.
     */
    public static void updateUserPhotoUploadedFlag(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(USER_PHOTO_KEY, 1);
        editor.apply();
    }

    /**
     * id and api_authtoken are required. If either is missing, getInt or getString throws before
     * apply runs, so nothing from this call is saved.
     */
    public static void saveUserInfo(Context context, JSONObject json) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        try {
            editor.putInt(USER_ID_KEY, json.getInt("id"));
            editor.putString(AUTH_TOKEN_KEY, json.getString("api_authtoken"));
            // optInt gives 0 when the key is absent. Only positive ids are written, so a 0 or
            // missing organization leaves any earlier stored id in place.
            int organization_id = json.optInt("organization_id");
            if (organization_id > 0) {
                editor.putInt(USER_ORG_KEY, organization_id);
            }
            // Both admin flags are written only when true, so a false from the server does not
            // replace an earlier stored true.
            Boolean org_admin = json.optBoolean("organization_admin", false);
            if (org_admin) {
                editor.putBoolean(USER_ORG_ADMIN_KEY, org_admin);
            }
            Boolean site_admin = json.optBoolean("site_admin", false);
            if (site_admin) {
                editor.putBoolean(USER_SITE_ADMIN_KEY, site_admin);
            }
            // The photo flag and URL are written together, and only when photo and its url are
            // both non-null.
            if (!json.isNull("photo") && !json.getJSONObject("photo").isNull("url")) {
                String photo_URL = json.getJSONObject("photo").optString("url");
                editor.putInt(USER_PHOTO_KEY, 1);
                editor.putString(USER_PHOTO_URL, photo_URL);
            }
            if (!json.isNull("name")) {
                editor.putString(USER_NAME, json.optString("name"));
            }
            editor.apply();
        }
        catch (Exception e) {
            Log.d("USER.saveUserInfo", e.toString());
        }
    }

    /**
     * Clears the local database first, then removes every session and profile key listed.
     */
    public static void logout(Context context) {
        MoveDatabase.clearDatabase(context);
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(USER_LOGGED_IN_KEY);
        editor.remove(USER_ID_KEY);
        editor.remove(AUTH_TOKEN_KEY);
        editor.remove(AUTH_EXPIRATION_KEY);
        editor.remove(USER_ORG_KEY);
        editor.remove(USER_ORG_SKIPPED);
        editor.remove(USER_ORG_ADMIN_KEY);
        editor.remove(USER_SITE_ADMIN_KEY);
        editor.remove(USER_PHOTO_KEY);
        editor.remove(USER_PHOTO_URL);
        editor.remove(USER_NAME);
        editor.remove(USER_HAS_SEEN_TEASER);
        editor.apply();
        // apply has already updated the in-memory values, so this read sees the key removed and
        // logs false.
        Boolean org_admin = settings.getBoolean(USER_ORG_ADMIN_KEY, false);
        Log.d("USER.orgAdmin", "OrgADmin: " + org_admin);
    }

    /**
     * Returns 0 when no user has been saved.
     */
    public static int id(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt(USER_ID_KEY, 0);
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(USER_LOGGED_IN_KEY, false);
    }

    /**
     * False until setHasSeenTeaser runs; logout resets it.
     */
    public static boolean hasSeenTeaser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(USER_HAS_SEEN_TEASER, false);
    }

    /**
     * Returns an empty string when no token is stored.
     */
    public static String getAuthToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(AUTH_TOKEN_KEY, "");
    }

    /**
     * True when a nonzero organization id is stored. For example, saveUserInfo with
     * organization_id 7 makes this true, while a user saved without one leaves it false.
     */
    public static Boolean orgSet(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        int org_id = settings.getInt(USER_ORG_KEY, 0);
        Boolean result = (settings.getInt(USER_ORG_KEY, 0) != 0);
        return(result);
    }

    /**
     * Each call logs the value it read.
     */
    public static Boolean orgAdmin(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        Boolean result = settings.getBoolean(USER_ORG_ADMIN_KEY, false);
        Log.d("USER.orgAdmin", "OrgADmin: " + result);
        return(result);
    }

    public static Boolean siteAdmin(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        Boolean result = settings.getBoolean(USER_SITE_ADMIN_KEY, false);
        Log.d("USER.siteAdmin", "SiteAdmin: " + result);
        return(result);
    }

    /**
     * False until setOrgSkipped stores true; logout removes the flag.
     */
    public static Boolean orgSkipped(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getBoolean(USER_ORG_SKIPPED, false);
    }

    public static void setOrgSkipped(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(USER_ORG_SKIPPED, true);
        editor.apply();
    }

    public static void setHasSeenTeaser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(USER_HAS_SEEN_TEASER, true);
        editor.apply();
    }

    /**
     * 0 means no organization has been stored.
     */
    public static Integer orgId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return(settings.getInt(USER_ORG_KEY, 0));
    }

    public static Boolean photoUploaded(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        Boolean result = (settings.getInt(USER_PHOTO_KEY, 0) != 0);
        return(result);
    }

    /**
     * Filled only by saveUserInfo when the server JSON carries photo.url; otherwise returns "".
     */
    public static String photoURL(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return(settings.getString(USER_PHOTO_URL, ""));
    }

    /**
     * Returns "" when saveUserInfo saw a null or missing name.
     */
    public static String name(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return(settings.getString(USER_NAME, ""));
    }

    public static int getSelectedStudyId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return 0;
    }

    public static void setSelectedStudyId(Context context, int studyId) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SELECTED_STUDY_KEY, studyId);
        editor.apply();
    }

    /**
     * 0 until updateDeviceInfo stores an id.
     */
    public static Integer deviceId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return(settings.getInt(DEVICE_ID, 0));
    }

    /**
     * Takes the "id" of the device JSON. A missing id throws before apply, so nothing is written.
     */
    public static void updateDeviceInfo(Context context, JSONObject json) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        try {
            editor.putInt(DEVICE_ID, json.getInt("id"));
            editor.apply();
        }
        catch (Exception e) {
            Log.d("USER.saveUserInfo", e.toString());
        }
    }


}
