package filter;

import android.content.Context;

import app.util.CourseTypeKeys;

/** Lets in Chinese, letters, digits and punctuation; keeps emoji and other symbols out. */
public class ChineseInputFilter extends RejectingFilter {

    public ChineseInputFilter(Context context) {
        super(context, "不支持输入表情");
    }

    @Override
    boolean refuses(CharSequence piece) {
        return CourseTypeKeys.EMOJI_PATTERN.matcher(piece).find();
    }
}
