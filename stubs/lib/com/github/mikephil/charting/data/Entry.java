/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: a plain view that
 * keeps the data and label formatter it is given and draws nothing but its background.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
