// Stand-in for the modified Android-PickerView library (com.bigkoo.pickerview).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnAddressSelectListener;
import com.bigkoo.pickerview.view.AddressPickerView;

public class AddressPickerBuilder {
    private final Context context;
    private final OnAddressSelectListener listener;

    public AddressPickerBuilder(Context context, OnAddressSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T> AddressPickerView<T> build() {
        return new AddressPickerView<>(context, listener);
    }
}
