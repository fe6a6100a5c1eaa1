/*
 * Parses a date string into a Joda DateTime through SimpleDateFormat with the Canada French
 * locale. If parsing fails, it logs the stack trace and returns the current time instead.
 */
package com.rallato.pool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateUtils {
    public static DateTime stringToDateTime(String date, String format) {
        Calendar calendar = Calendar.getInstance();

        // The locale affects how month and day names in the pattern are matched.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CANADA_FRENCH);

        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            calendar.setTime(new Date());
            e.printStackTrace();
        }

        return new DateTime(calendar.getTimeInMillis());
    }

}
