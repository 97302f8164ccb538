package app.common;

/**
 * Helpers of the calendar views.
 */
public class UiUtil {
    /** Negative when the first date is before the second, zero when equal, positive when after. */
    public static int compareDate(int year, int month, int day, int otherYear, int otherMonth, int otherDay) {
        int first = (year * 100 + month) * 100 + day;
        int second = (otherYear * 100 + otherMonth) * 100 + otherDay;
        return Integer.compare(first, second);
    }
}
