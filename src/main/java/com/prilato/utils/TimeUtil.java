package com.prilato.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    // The server sends Unix seconds as a string; anything else is shown as it came.
    public static String stringToString(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (Exception e) {
            return time;
        }
    }
}
