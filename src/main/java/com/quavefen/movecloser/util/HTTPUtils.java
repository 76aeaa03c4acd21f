package com.quavefen.movecloser.util;

import android.content.Context;
import android.util.Base64;

import com.quavefen.movecloser.model.User;

import java.nio.charset.Charset;

/**
 * Builds the AUTHORIZATION header values sent to the backend.
 */
public class HTTPUtils {

    // The app's own client name, sent where no user is logged in yet.
    private static final String APP_CLIENT = "movecloser-android";

    public static String getBasicAuthString() {
        byte[] credentials = (APP_CLIENT + ":").getBytes(Charset.forName("UTF-8"));
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }

    public static String getTokenString(Context context) {
        return "Token token=" + User.getAuthToken(context);
    }
}
