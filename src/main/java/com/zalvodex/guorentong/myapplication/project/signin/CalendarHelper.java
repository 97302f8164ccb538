package com.zalvodex.guorentong.myapplication.project.signin;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

/**
 * Dates of the sign-in calendar.
 */
public class CalendarHelper {
    /** Today, as a day of the calendar widget. */
    public static Calendar getToday() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = new Calendar();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        return today;
    }
}
