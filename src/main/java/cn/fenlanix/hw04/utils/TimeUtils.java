/*
 * Turns an epoch-second string into text with the given pattern, in the default locale and time
 * zone.
 */
package cn.fenlanix.hw04.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Formats a time given in epoch seconds. */
    public static String timeStamp2Date(String seconds, String format) {
        // Long.parseLong throws NumberFormatException on an empty or non-numeric string.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
