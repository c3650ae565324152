/*
 * Converts between epoch milliseconds and yyyy/MM/dd HH:mm:ss text in the default time zone. A new
 * formatter is made per call because SimpleDateFormat is not thread-safe.
 */
package com.obbemex.passByLangFang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static final String PATTERN = "yyyy/MM/dd HH:mm:ss";

    public static String getStrTime(String millis) {
        return new SimpleDateFormat(PATTERN).format(new Date(Long.parseLong(millis)));
    }

    public static long getTime(String time) {
        try {
            return new SimpleDateFormat(PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable text gives 0, the epoch, instead of an exception.
            return 0;
        }
    }
}
