/*
 * Stand-in for MPAndroidChart's Y axis (no registry here serves the library): axis settings.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
