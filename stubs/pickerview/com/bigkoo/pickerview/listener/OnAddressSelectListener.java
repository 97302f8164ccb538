// Stand-in for the modified Android-PickerView library (com.bigkoo.pickerview): the chosen index at
// each of the four address levels, -1 for a level that has no entries.
package com.bigkoo.pickerview.listener;

public interface OnAddressSelectListener {
    void onAddressSelect(int options1, int options2, int options3, int options4);
}
