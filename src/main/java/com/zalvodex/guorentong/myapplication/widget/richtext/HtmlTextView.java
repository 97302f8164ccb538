/*
 * Renders an HTML string into this text view and makes each embedded picture tappable.
 * setHtmlFromString picks an image getter, lets Html.fromHtml build the text's spans with it, then
 * lays a ClickableSpan over each resulting ImageSpan. A tap reads the listener field at that
 * moment and passes the picture's src to it, so the listener can be set before or after the text.
 */
package com.zalvodex.guorentong.myapplication.widget.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.richtext.ResourceImageGetter;
import app.richtext.UrlImageGetter;

/**
 * Shows HTML text with its images: from the network ({@link UrlImageGetter}) or from the app's
 * drawables ({@link ResourceImageGetter}). A tap on an image goes to the
 * {@link OnImageClickListener} with the image's source.
 */
public class HtmlTextView extends AppCompatTextView {

    public interface OnImageClickListener {
        void onImageClick(View view, String url);
    }

    private OnImageClickListener onImageClickListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        // A null string is rendered as empty text.
        String source = html == null ? "" : html;
        Html.ImageGetter imageGetter = useLocalDrawables
                ? new ResourceImageGetter(getContext())
                : new UrlImageGetter(this, source, getContext(), false);
        // Html.fromHtml calls the getter for each img tag and leaves an ImageSpan there; the copy
        // into a SpannableStringBuilder is what allows spans to be added to it.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, imageGetter, null));
        for (final ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(widget, image.getSource());
                    }
                }
            }, text.getSpanStart(image), text.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        // Without LinkMovementMethod the ClickableSpans never receive taps, so picture clicks
        // would do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
