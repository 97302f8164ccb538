/*
 * A text view that formats an elapsed time and draws each digit of the result on its own rounded
 * background. Colours and corner radius come from XML attributes, with defaults, at construction.
 * setTime then formats the time into a template supplied by the caller and adds one background
 * span for each digit character.
 */
package com.live.genseelib.glivesdk.util;

import span.RoundBackgroundSpan;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.live.genseelib.R;

/**
 * 提供格式化直播时长功能
 */

public class TimeView extends AppCompatTextView {

    public int bgColor;
    public int txtColor;
    public int bgRadius;

    /**
     * Characters of the displayed text that appear in this string get a rounded background span.
     * It holds all ten decimal digits.
     */
    public String digits = "1234567890";//需绘制背景的数字

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    /**
     * Reads bgColor, txtColor and bgRadius once. Changing these fields later only affects spans
     * made by later setTime calls.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.live.genseelib.R.styleable.TimeView);
        bgColor = typedArray.getColor(com.live.genseelib.R.styleable.TimeView_bgColor,
                getResources().getColor(com.live.genseelib.R.color.color_3b70ff));
        txtColor = typedArray.getColor(com.live.genseelib.R.styleable.TimeView_txtColor,
                getResources().getColor(com.live.genseelib.R.color.white));
        bgRadius = typedArray.getDimensionPixelSize(com.live.genseelib.R.styleable.TimeView_bgRadius,
                getResources().getDimensionPixelSize(com.live.genseelib.R.dimen.dp_3));

        typedArray.recycle();

    }

    /**
     * Treats duration as seconds and builds HH:MM:SS, leaving out the hour part when it is zero.
     * It then puts a space before every character and adds one at the end. For 3725: hours 1,
     * remainder 125, min 2, sec 5, which gives "01:02:05" and then " 0 1 : 0 2 : 0 5 ". An input
     * of 65 gives " 0 1 : 0 5 ".
     */
    public static String formatTime(long duration) {

        long hours;
        long min;
        long sec;

        hours = duration / 3600;
        duration = duration - 3600 * hours;
        min = duration / 60;
        sec = duration - min * 60;

        String minHour = "";
        if (hours > 0) {
            if (hours < 10) {
                minHour += "0" + hours + ":";
            } else {
                minHour += hours + ":";
            }
        }

        if (min < 10) {
            minHour += "0" + min + ":";
        } else {
            minHour += min + ":";
        }

        if (sec < 10) {
            minHour += "0" + sec;
        } else {
            minHour += sec;
        }

        char[] chars = minHour.toCharArray();
        StringBuilder newString = new StringBuilder("");
        for (int i = 0; i < chars.length; i++) {
            newString.append(" " + chars[i]);
        }

        newString.append(" ");

        return newString.toString();
    }

    /**
     * txt must be a format string that takes one string argument. Every digit in the whole
     * formatted text gets a span, not only the digits of the time.
     */
    public void setTime(String txt, long time) {

        String timeString = formatTime(time);

        txt = String.format(txt, timeString);

        SpannableString spannableString = new SpannableString(txt);

        char[] chars = txt.toCharArray();
        for (int i = 0; i < chars.length; i++) {

            String c = "" + chars[i];
            if (digits.contains(c)) {
                RoundBackgroundSpan digitSpan = new RoundBackgroundSpan(getContext(), bgColor, txtColor, c);
                digitSpan.setCornerRadius(Math.round(bgRadius / getResources().getDisplayMetrics().density));
                spannableString.setSpan(digitSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }

        setText(spannableString);
        setMovementMethod(LinkMovementMethod.getInstance());

    }

}
