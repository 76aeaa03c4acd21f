/*
 * Stand-in for MPAndroidChart's line of data points (no registry here serves the library): keeps
 * its entries; its colours are not kept, as nothing is drawn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
