/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: a plain view that
 * keeps the data and label formatter it is given and draws nothing but its background.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
