/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: a plain view that
 * keeps the data and label formatter it is given and draws nothing but its background.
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

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
