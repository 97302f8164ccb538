/*
 * Draws each day cell of a sign-in month calendar on top of the MonthView base: the day number on
 * an upper line and, for some days, a status label on a lower line. The constructor sets up three
 * centred text paints and a fill paint for today's rounded highlight, and turns off fake bold on
 * the paints it inherits. onDrawText does all the visible work. The scheme hook is empty, and the
 * selection hook only sets the selected paint's fill style and returns true.
 */
package com.zalvodex.guorentong.myapplication.project.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;
import com.zalvodex.guorentong.myapplication.widget.calendar.MonthView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.LogUtils2;

import app.common.UiUtil;
import app.util.CommonUtils;

public class SignInMonthView extends MonthView {
    public Paint normalTextPaint = new Paint();
    public Paint todayTextPaint = new Paint();
    public Paint unsignedTextPaint = new Paint();
    public Paint todayBackgroundPaint = new Paint();
    public float markPadding;
    /**
     * Pixel inset, 4dp, taken off all four sides of today's background rectangle so that
     * neighbouring cells' edges stay clear.
     */
    public int cornerInset;

    /**
     * Width in pixels of text drawn with the normal label paint at its 10dp size.
     */
    private float measureTextWidth(String text) {
        return normalTextPaint.measureText(text);
    }

    /**
     * All three text paints share a 10dp size and centre alignment, so drawText can be given the
     * cell centre as its x. They differ only in colour.
     */
    public SignInMonthView(Context context) {
        super(context);

        normalTextPaint.setTextSize(CommonUtils.dp2px(10.0F, context));
        normalTextPaint.setColor(0xFF08CC15);
        normalTextPaint.setAntiAlias(true);
        normalTextPaint.setTextAlign(Paint.Align.CENTER);

        unsignedTextPaint.setTextSize(CommonUtils.dp2px(10.0F, context));
        unsignedTextPaint.setColor(0xFFFF3200);
        unsignedTextPaint.setAntiAlias(true);
        unsignedTextPaint.setTextAlign(Paint.Align.CENTER);

        todayTextPaint.setTextSize(CommonUtils.dp2px(10.0F, context));
        todayTextPaint.setColor(0xFFFFFFFF);
        todayTextPaint.setAntiAlias(true);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);

        todayBackgroundPaint.setAntiAlias(true);
        todayBackgroundPaint.setStyle(Paint.Style.FILL);
        todayBackgroundPaint.setColor(0xFF3B70FF);

        // Clears fake bold on every inherited paint so that day numbers and lunar text render at
        // normal weight, whatever the base class set.
        currentDayTextPaint.setFakeBoldText(false);
        currentDayLunarPaint.setFakeBoldText(false);
        lunarTextPaint.setFakeBoldText(false);
        schemeLunarTextPaint.setFakeBoldText(false);
        otherMonthTextPaint.setFakeBoldText(false);
        currentMonthTextPaint.setFakeBoldText(false);
        markPadding = CommonUtils.dp2px(7.0F, getContext());
        cornerInset = CommonUtils.dp2px(4.0F, getContext());

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Only switches the selected paint to fill style; nothing is drawn here.
        selectedPaint.setStyle(Paint.Style.FILL);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSign, boolean isSelected) {
        // cx is the horizontal centre of the cell, which the centre-aligned paints need. top lifts
        // the day number a sixth of the cell height above y; with mItemHeight 60 it sits 10px
        // higher.
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;
        final int selectedYear = calendar.getYear();
        final int selectedMonth = calendar.getMonth();
        final int selectedDay = calendar.getDay();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.format(new Date()).split("-");
        // Compares the drawn day with today's date from CalendarHelper. Both labels below are
        // drawn only when this result is zero or negative.
        Calendar calendar_now = CalendarHelper.getToday();
        int difference
                = UiUtil.compareDate(selectedYear, selectedMonth, selectedDay,
                calendar_now.getYear(), calendar_now.getMonth(), calendar_now.getDay());
        // The highlight is drawn before any text so the numbers land on top of it. For a 100x60
        // cell at (0,0) with a 4px inset, the rectangle runs from (4,4) to (96,56) with 10px
        // corner radii.
        if (calendar.isCurrentDay()) {
            canvas.drawRoundRect(x + cornerInset, y + cornerInset, x + mItemWidth - cornerInset, y + mItemHeight - cornerInset, 10.0F, 10.0F, todayBackgroundPaint);
        }
        // Days outside the base's range fall back to otherMonthTextPaint and never get a label.
        boolean inRange = isInRange(calendar);
        LogUtils2.e("SignInMonthView","onDrawText====="+hasScheme+"----"+calendar);
        // hasScheme chooses which label may appear: the day's own scheme text, or the fixed
        // unsigned text in the else branch.
        if (hasScheme) {
            //签到日期的下方标签 签到状态
            String dayText = String.valueOf(calendar.getDay());
            canvas.drawText(dayText, cx,
                    textBaseline + top,
                    calendar.isCurrentDay() ? currentDayTextPaint :
                            calendar.isCurrentMonth() && inRange ? currentMonthTextPaint :
                                    otherMonthTextPaint);
            // The scheme text appears only on in-range days that the base reports as signed and
            // whose date compares at or before today. Today uses todayTextPaint so the label stays
            // readable on the highlight.
            if (difference <= 0 && inRange && isSign) {

                // The label baseline is a tenth of the cell height below y, while the day number
                // is a sixth above it. With mItemHeight 60 that is 6px below and 10px above.
                canvas.drawText(calendar.getScheme(),
                        cx,
                        textBaseline + y + mItemHeight / 10,
                        calendar.isCurrentDay() ? todayTextPaint : normalTextPaint

                );

            }
        } else {
            //签到日期的下方标签 是否签到
            String dayText = String.valueOf(calendar.getDay());
            canvas.drawText(dayText, cx,
                    textBaseline + top,
                    calendar.isCurrentDay() ? currentDayTextPaint :
                            calendar.isCurrentMonth() && inRange ? currentMonthTextPaint :
                                    otherMonthTextPaint);



            // Same date, range and isSign conditions as the scheme branch, but the label is the
            // fixed unsigned text in unsignedTextPaint.
            if (difference <= 0 && inRange && isSign == true) {
                canvas.drawText("未签",
                        cx,
                        textBaseline + y + mItemHeight / 10,
                        calendar.isCurrentDay() ? todayTextPaint : unsignedTextPaint
                );

            }
        }
    }
}
