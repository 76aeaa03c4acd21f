/*
 * Room converters that store a Calendar as a string of whole seconds since the epoch, so
 * milliseconds are lost. formatter parses server timestamps in local time.
 */
package com.quavefen.movecloser.model;

import androidx.room.TypeConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Converters {

    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @TypeConverter
    public static Calendar calendarFromTimestamp(String value) {

        if (value == null) {
            return null;
        }
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(Long.valueOf(value) * 1000L);

        return c;
    }

    @TypeConverter
    public static String dateToTimestamp(Calendar date) {
        return date == null ? null : "" + (date.getTimeInMillis() / 1000L);
    }

}
