package com.github.galvolia.ahoy.delegate;

/**
 * What a delegate sends about the device with each visit.
 */
public interface DeviceInfo {
    String os();

    int screenWidth();

    int screenHeight();

    String userAgent();
}
