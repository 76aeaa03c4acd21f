/*
 * Stand-in for MPAndroidChart's X axis (no registry here serves the library): axis settings with
 * a label position, which is not drawn.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
