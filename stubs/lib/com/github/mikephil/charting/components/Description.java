/*
 * Stand-in for MPAndroidChart's chart description (no registry here serves the library): the
 * stand-in chart draws no text, so none is kept.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setText(String text) {
    }
}
