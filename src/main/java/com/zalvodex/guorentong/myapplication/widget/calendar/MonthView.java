package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A month of the calendar widget: six weeks of seven day cells, Sunday first, the days of the
 * shown month among the end of the month before and the start of the month after. Each cell is
 * drawn by the subclass's hooks: onDrawSelected (the selected day), onDrawScheme (a marked day)
 * and onDrawText, which is also told whether the day is marked and belongs to the shown month
 * (the sign-in range is for the subclass to check with isInRange).
 */
public abstract class MonthView extends View {
    protected Paint currentMonthTextPaint = new Paint();
    protected Paint otherMonthTextPaint = new Paint();
    protected Paint currentDayTextPaint = new Paint();
    protected Paint currentDayLunarPaint = new Paint();
    protected Paint lunarTextPaint = new Paint();
    protected Paint schemeLunarTextPaint = new Paint();
    protected Paint selectedPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    /** The distance from a cell's middle to the baseline of text drawn there. */
    protected float textBaseline;

    private int year;
    private int month;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Calendar selected;

    public MonthView(Context context) {
        super(context);
        Paint[] texts = {currentMonthTextPaint, otherMonthTextPaint, currentDayTextPaint, currentDayLunarPaint,
                lunarTextPaint, schemeLunarTextPaint};
        float size = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : texts) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size);
            paint.setFakeBoldText(true);
        }
        currentMonthTextPaint.setColor(0xFF333333);
        otherMonthTextPaint.setColor(0xFFCCCCCC);
        currentDayTextPaint.setColor(Color.WHITE);
        currentDayLunarPaint.setColor(Color.WHITE);
        lunarTextPaint.setColor(0xFF999999);
        schemeLunarTextPaint.setColor(0xFF999999);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(0x503B70FF);
        java.util.Calendar now = java.util.Calendar.getInstance();
        setMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
    }

    /** Shows the month (1–12) of year. */
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    /** The marked days, keyed by each day's toString. */
    public void setSchemeMap(Map<String, Calendar> schemes) {
        this.schemes = schemes == null ? new HashMap<>() : schemes;
        invalidate();
    }

    /** The days that count for signing in; null ends leave that side open. */
    public void setRange(Calendar start, Calendar end) {
        rangeStart = start;
        rangeEnd = end;
        invalidate();
    }

    public void setSelected(Calendar selected) {
        this.selected = selected;
        invalidate();
    }

    /** Whether day lies within the sign-in range. */
    protected boolean isInRange(Calendar day) {
        String key = day.toString();
        return (rangeStart == null || key.compareTo(rangeStart.toString()) >= 0)
                && (rangeEnd == null || key.compareTo(rangeEnd.toString()) <= 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (6 * 56 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics metrics = currentMonthTextPaint.getFontMetrics();
        textBaseline = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar cell = java.util.Calendar.getInstance();
        cell.clear();
        cell.set(year, month - 1, 1);
        cell.add(java.util.Calendar.DAY_OF_MONTH, 1 - cell.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            Calendar day = new Calendar();
            day.setYear(cell.get(java.util.Calendar.YEAR));
            day.setMonth(cell.get(java.util.Calendar.MONTH) + 1);
            day.setDay(cell.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.getYear() == today.get(java.util.Calendar.YEAR)
                    && day.getMonth() == today.get(java.util.Calendar.MONTH) + 1
                    && day.getDay() == today.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar mark = schemes.get(day.toString());
            if (mark != null) {
                day.setScheme(mark.getScheme());
                day.setSchemeColor(mark.getSchemeColor());
            }
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = selected != null && selected.toString().equals(day.toString());
            boolean hasScheme = mark != null;
            if (isSelected) {
                onDrawSelected(canvas, day, x, y, hasScheme);
            }
            if (hasScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, day.isCurrentMonth(), isSelected);
            cell.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSign, boolean isSelected);
}
