package util;

/** Text helpers for search banners and entered codes. */
public class StringUtils {

    /** At most maxLength characters; a longer text is cut and ends in "...". */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /** A unit code: letters and digits only, not empty. */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("[A-Za-z0-9]+");
    }
}
