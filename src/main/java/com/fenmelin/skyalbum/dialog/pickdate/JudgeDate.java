package com.fenmelin.skyalbum.dialog.pickdate;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Date text checks.
 */
public class JudgeDate {

    /** True when the whole of date is a real date in the given SimpleDateFormat pattern. */
    public static boolean isDate(String date, String format) {
        if (date == null || date.length() == 0) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return dateFormat.parse(date, position) != null && position.getIndex() == date.length();
    }
}
