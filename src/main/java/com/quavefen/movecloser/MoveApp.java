/*
 * Application entry point that sets up the shared Ahoy visit-tracking instance once per process,
 * backed by a Retrofit-based delegate.
 */
package com.quavefen.movecloser;

import android.app.Application;

import com.github.galvolia.ahoy.Ahoy;
import com.github.galvolia.ahoy.AhoySingleton;
import com.github.galvolia.ahoy.delegate.retrofit2.Retrofit2Delegate;
import com.github.galvolia.ahoy.utils.SimpleDeviceInfo;

public class MoveApp extends Application {

    public Ahoy ahoy;

    @Override
    public void onCreate() {
        super.onCreate();

        boolean trackVisit = true;

        // Done in onCreate so tracking is ready before any activity runs; the interval argument
        // works out to 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour, and trackVisit is passed as
        // true.
        AhoySingleton.init(
                this,                               /* context */
                Retrofit2Delegate.factory(
                        "https://api.example",      /* base url */
                        1 * 60 * 60 * 1000,         /* 1 hour */
                        new SimpleDeviceInfo(),     /* simple device info provider */
                        true
                ),
                trackVisit
        );

    }
}
