/*
 * Stand-in for MPAndroidChart's data point (no registry here serves the library): keeps its
 * value; its position on the X axis is not read.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
