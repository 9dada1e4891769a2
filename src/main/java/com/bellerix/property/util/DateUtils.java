/*
 * Formats the current time or epoch milliseconds with fixed patterns and reads day texts back.
 * Every formatter is made new for each call, so none is shared across threads.
 */
package com.bellerix.property.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Dates are written "yyyy-MM-dd"; they are read with "yyyy-M-d", which also
 * takes the un-padded form the date pickers build ("2024-3-5").
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DATE_PARSE = "yyyy-M-d";

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDate() {
        return format(DATE_TIME, new Date());
    }

    /**
     * Today, as "yyyy-MM-dd".
     */
    public static String getCurrentSimpleDate() {
        return format(DATE, new Date());
    }

    /**
     * Whole days from date2 to date1 (negative when date1 is earlier); 0 when either can't be
     * read.
     */
    public static long getTwoDayDis(String date1, String date2) {
        Date d1 = parse(date1);
        Date d2 = parse(date2);
        // A text that can't be read gives 0, the same result as two equal days.
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Both days are moved to local midnight first, so the time of day doesn't count. Dividing
        // by a day in ms and rounding absorbs a 23 or 25 hour day at a daylight-saving change. For
        // example, the 5th and the 1st of a month give 4.
        return Math.round((midnight(d1) - midnight(d2)) / (24 * 60 * 60 * 1000d));
    }

    /**
     * A date text ("2024-3-5" or "2024-03-05") as epoch milliseconds of that day's start; 0 when
     * it can't be read.
     */
    public static long stringToLong(String date) {
        Date d = parse(date);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd".
     */
    public static String longToString(long time) {
        return format(DATE, new Date(time));
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String longToString2(long time) {
        return format(DATE_MINUTE, new Date(time));
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PARSE, Locale.CHINA);
        // Not lenient, so a month 13 or a day 32 fails instead of rolling into the next month or
        // year.
        sdf.setLenient(false);
        try {
            return sdf.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Start of the same day in the device's time zone.
     */
    private static long midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
