package span;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

/** Titles with a coloured tag in front (a state such as "not started"). */
public class SpanUtils {

    public static SpannableString buildTagTitle(String title, Context context, String tag, int backgroundColor, int textColor, float textSize) {
        SpannableString text = new SpannableString("T " + title);
        RoundBackgroundSpan tagSpan = new RoundBackgroundSpan(context, backgroundColor, textColor, tag);
        tagSpan.setTextSize(textSize);
        text.setSpan(tagSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
