// Stand-in for the modified Android-PickerView library (com.bigkoo.pickerview): the chosen indices.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
