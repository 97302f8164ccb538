package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list inside a bottom sheet: it scrolls its rows before the sheet itself is dragged. */
public class BottomSheetDialogFragmentListView extends ListView {

    public BottomSheetDialogFragmentListView(Context context) {
        this(context, null);
    }

    public BottomSheetDialogFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
