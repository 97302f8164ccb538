package app.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Edits rich-text HTML, such as dropping an image that could not be loaded. */
public class HtmlRewriter {

    private static final HtmlRewriter INSTANCE = new HtmlRewriter();
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    public static HtmlRewriter getInstance() {
        return INSTANCE;
    }

    /** {@code html} without the &lt;img&gt; tags whose src is {@code src}. */
    public String removeImage(String html, String src) {
        Matcher matcher = IMG.matcher(html);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String tag = matcher.group();
            boolean same = tag.contains("\"" + src + "\"") || tag.contains("'" + src + "'");
            matcher.appendReplacement(out, same ? "" : Matcher.quoteReplacement(tag));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
