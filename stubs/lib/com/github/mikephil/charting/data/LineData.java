/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: a plain view that
 * keeps the data and label formatter it is given and draws nothing but its background.
 */
package com.github.mikephil.charting.data;

public class LineData {

    private final LineDataSet[] dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }
}
