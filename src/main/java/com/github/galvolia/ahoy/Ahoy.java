package com.github.galvolia.ahoy;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.github.galvolia.ahoy.delegate.AhoyDelegate;
import com.github.galvolia.ahoy.delegate.VisitParams;

import java.util.Collections;
import java.util.Map;

import rx.functions.Action1;

/**
 * Tracks visits: it keeps the visitor token (made once by the delegate and stored in the app's
 * preferences) and the current visit, which the delegate saves.
 */
public class Ahoy {

    private static final String PREFS_NAME = "AhoyPrefs";
    private static final String VISITOR_TOKEN_KEY = "visitor_token";

    private final AhoyDelegate delegate;
    private final String visitorToken;
    // Until the first visit is saved, an expired visit with no token stands in.
    private Visit visit = Visit.create("", Collections.<String, Object>emptyMap(), 0);

    Ahoy(Application application, AhoyDelegate delegate) {
        this.delegate = delegate;
        SharedPreferences settings = application.getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString(VISITOR_TOKEN_KEY, null);
        if (token == null) {
            token = delegate.newVisitorToken();
            settings.edit().putString(VISITOR_TOKEN_KEY, token).apply();
        }
        visitorToken = token;
    }

    public String visitorToken() {
        return visitorToken;
    }

    public Visit visit() {
        return visit;
    }

    /**
     * Saves a new visit through the delegate; it becomes the current visit once saved.
     */
    public void newVisit(Map<String, Object> extraParams) {
        VisitParams visitParams = VisitParams.create(visitorToken, null, extraParams);
        RxAhoyDelegate.createNewVisitStream(delegate, visitParams).subscribe(
                new Action1<Visit>() {
                    @Override
                    public void call(Visit savedVisit) {
                        visit = savedVisit;
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Log.d("AHOY", "Unable to save the visit: " + error);
                    }
                });
    }

    abstract static class NewVisitRequest {
        public abstract VisitParams getVisitParams();
    }

    abstract static class SaveExtrasRequest {
        public abstract Map<String, Object> getExtras();
    }
}
