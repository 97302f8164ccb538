// Stand-in for the modified Android-PickerView library (com.bigkoo.pickerview): a cascading picker
// over an area tree, one column per level (up to four); each column lists the children of the
// entry chosen to its left. Confirm hands the chosen index at each level, -1 where a level is empty.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.bigkoo.pickerview.listener.OnAddressSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerView<T> extends BasePickerView {
    private static final int LEVELS = 4;

    private final OnAddressSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[LEVELS];
    private final List<List<AreaDataBean.AreaDataDTO>> levels = new ArrayList<>();

    public AddressPickerView(Context context, OnAddressSelectListener listener) {
        super(context);
        this.listener = listener;
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            pickers[i] = addColumn();
            pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> cascadeFrom(level + 1));
            levels.add(new ArrayList<>());
        }
    }

    public void setPicker(List<AreaDataBean.AreaDataDTO> areas) {
        levels.set(0, areas == null ? new ArrayList<>() : areas);
        fill(pickers[0], labels(levels.get(0)));
        cascadeFrom(1);
    }

    private void cascadeFrom(int level) {
        for (int i = level; i < LEVELS; i++) {
            List<AreaDataBean.AreaDataDTO> parents = levels.get(i - 1);
            List<AreaDataBean.AreaDataDTO> children = parents.isEmpty()
                    ? new ArrayList<>() : parents.get(pickers[i - 1].getValue()).getChildren();
            levels.set(i, children);
            fill(pickers[i], labels(children));
        }
    }

    private static String[] labels(List<AreaDataBean.AreaDataDTO> areas) {
        String[] labels = new String[areas.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = areas.get(i).getName();
        }
        return labels;
    }

    private int chosen(int level) {
        return levels.get(level).isEmpty() ? -1 : pickers[level].getValue();
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onAddressSelect(chosen(0), chosen(1), chosen(2), chosen(3));
        }
    }
}
