package utils;

import app.util.CourseTypeKeys;

/**
 * Emoji checks for text that the server stores as plain text (nicknames).
 */
public final class EmojiUtils {
    private EmojiUtils() {
    }

    /** True when the text holds an emoji anywhere (CourseTypeKeys.EMOJI_PATTERN). */
    public static boolean containsEmoji(String text) {
        return text != null && CourseTypeKeys.EMOJI_PATTERN.matcher(text).find();
    }
}
