// Stand-in for the modified Android-PickerView library (com.bigkoo.pickerview): a one-column
// option picker; confirm hands the chosen index to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker column;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        column = addColumn();
        column.setWrapSelectorWheel(false);
    }

    public void setPicker(List<T> options) {
        items = options == null ? new ArrayList<>() : options;
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        fill(column, labels);
    }

    @Override
    protected void onConfirm(View confirmButton) {
        // Confirming an empty list calls no listener in this stub, unlike the library, which still
        // reports index 0.
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(column.getValue(), 0, 0, confirmButton);
        }
    }
}
