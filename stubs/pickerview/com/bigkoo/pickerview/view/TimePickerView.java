// Stand-in for the modified Android-PickerView library (com.bigkoo.pickerview): a date / time
// picker with one column for each field that setType shows (year, month, day, hour, minute,
// second), kept inside the range; confirm hands the chosen Date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end) {
        super(context);
        this.listener = listener;
        this.start = start;
        this.end = end;
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            pickers[i] = addColumn();
            pickers[i].setWrapSelectorWheel(false);
            pickers[i].setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                int value = FIELDS[index] == Calendar.MONTH ? newValue - 1 : newValue;
                if (FIELDS[index] == Calendar.YEAR || FIELDS[index] == Calendar.MONTH) {
                    // Keep the day valid for the new month.
                    Calendar probe = (Calendar) current.clone();
                    probe.set(Calendar.DAY_OF_MONTH, 1);
                    probe.set(FIELDS[index], value);
                    int day = Math.min(current.get(Calendar.DAY_OF_MONTH), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
                    probe.set(Calendar.DAY_OF_MONTH, day);
                    current.setTimeInMillis(probe.getTimeInMillis());
                } else {
                    current.set(FIELDS[index], value);
                }
                refresh();
            });
        }
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        refresh();
    }

    private void refresh() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = current.getActualMinimum(field);
            int max = current.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker picker = pickers[i];
            // Only the year column is narrowed to the range in this stub; the other columns keep
            // their full calendar span, and an out-of-range pick snaps back through the clamp
            // above, unlike the library, whose wheels list only the in-range months and days at
            // the range's edges.
            picker.setMinValue(min + offset);
            picker.setMaxValue(max + offset);
            picker.setValue(current.get(field) + offset);
        }
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), confirmButton);
        }
    }
}
