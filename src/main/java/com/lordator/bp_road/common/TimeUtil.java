package com.lordator.bp_road.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them: "yyyy-MM-dd HH:mm:ss", or a day alone ("yyyy-MM-dd").
 */
public class TimeUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Now, in the form getDate reads.
     */
    public static String getDateStr() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * Reads a date and time, or a day alone; null when the text is neither.
     */
    public static Date getDate(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.CHINA).parse(str);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * Whole days from date1 to date2.
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        return (int) ((date2.getTime() - date1.getTime()) / (1000L * 3600 * 24));
    }

    /**
     * The time of day ("HH:mm") of a stored date and time; "" when there is none.
     */
    public static String getPicTime(String str) {
        if (str == null || str.length() <= DATE.length()) {
            return "";
        }
        Date date = getDate(str);
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The day ("yyyy-MM-dd") of a stored date; "" when it is unreadable.
     */
    public static String getPicDate(String str) {
        Date date = getDate(str);
        return date == null ? "" : new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }
}
