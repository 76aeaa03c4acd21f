package com.github.galvolia.ahoy;

import android.app.Application;

import com.github.galvolia.ahoy.delegate.AhoyDelegate;

import java.util.Collections;
import java.util.Map;

/**
 * The app-wide Ahoy, set up once by init.
 */
public class AhoySingleton {

    private static Ahoy ahoy;

    /**
     * With autoStart a first visit is saved at once.
     */
    public static void init(Application application, AhoyDelegate delegate, boolean autoStart) {
        ahoy = new Ahoy(application, delegate);
        if (autoStart) {
            ahoy.newVisit(Collections.<String, Object>emptyMap());
        }
    }

    public static void newVisit(Map<String, Object> extraParams) {
        ahoy.newVisit(extraParams);
    }

    public static Visit visit() {
        return ahoy.visit();
    }

    public static String visitorToken() {
        return ahoy.visitorToken();
    }
}
