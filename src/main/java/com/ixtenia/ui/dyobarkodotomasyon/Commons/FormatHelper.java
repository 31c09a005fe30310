package com.ixtenia.ui.dyobarkodotomasyon.Commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates: the screen shows dd-MM-yyyy (the date picker's output), the web service uses yyyyMMdd in
 * both directions.
 */
public class FormatHelper {
    private static final String SCREEN_DATE = "dd-MM-yyyy";
    private static final String WS_DATE = "yyyyMMdd";

    private static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Screen text to a Date; empty or unreadable text gives null. */
    public static Date convertStringToDate(String text) {
        return parse(text, SCREEN_DATE);
    }

    public static String convertScreenDateToWSDate(String text) {
        Date date = parse(text, SCREEN_DATE);
        return date == null ? text : new SimpleDateFormat(WS_DATE, Locale.US).format(date);
    }

    /** A web-service date to the screen form; anything unreadable is returned as it came. */
    public static String convertWSDateToScreenDate(String text) {
        Date date = parse(text, WS_DATE);
        return date == null ? text : new SimpleDateFormat(SCREEN_DATE, Locale.US).format(date);
    }
}
