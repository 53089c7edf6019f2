package com.dordavia.utils;

import java.util.Locale;

public class DateTimeUtils {

    /**
     * "mm:ss", with hours ("h:mm:ss") when there are any and tenths of a second ("mm:ss.s") when
     * asked; for example 65400 ms gives "01:05.4".
     */
    public static String stringForMillisecondTime(int ms, boolean showHour, boolean showMillisecond) {
        int seconds = ms / 1000, hours = seconds / 3600, minutes = seconds / 60 % 60;
        String text = showHour && hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
        return showMillisecond ? text + "." + (ms % 1000) / 100 : text;
    }
}
