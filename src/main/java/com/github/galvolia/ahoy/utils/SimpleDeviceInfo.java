package com.github.galvolia.ahoy.utils;

import android.content.res.Resources;
import android.os.Build;

import com.github.galvolia.ahoy.delegate.DeviceInfo;

/**
 * Device info read from the platform: the Android version, the screen size in pixels and the
 * system's HTTP user agent.
 */
public class SimpleDeviceInfo implements DeviceInfo {

    @Override
    public String os() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public String userAgent() {
        return System.getProperty("http.agent", "");
    }
}
