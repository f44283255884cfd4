/*
 * Dates are day-precision yyyy-MM-dd strings; a new SimpleDateFormat is made for each call because
 * that class keeps mutable state between uses.
 */
package com.pelvitec.jjvods.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static String getCurrentDate() {
        return format().format(new Date());
    }

    /**
     * True when the date is before the expiry date; a date that can't be read gives false.
     */
    public static boolean compare(String date, String expiredate) {
        try {
            // Equal dates give false because before is strict; only the day counts.
            return format().parse(date).before(format().parse(expiredate));
        } catch (ParseException e) {
            return false;
        }
    }
}
