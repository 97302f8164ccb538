package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The base of the app's bottom sheets. Before showing, a sheet may be given its style
 * ({@link #setDialogStyle}), the state it opens in ({@link #setInitialState}, a
 * {@link BottomSheetBehavior} state such as STATE_EXPANDED) and its height: a mode (0 the
 * screen's height, 1 its content's, 2 half the screen's) or a share of the screen's height.
 */
public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {

    public static final int HEIGHT_FULL = 0;
    public static final int HEIGHT_WRAP = 1;
    public static final int HEIGHT_HALF = 2;

    private int initialState = BottomSheetBehavior.STATE_EXPANDED;
    private int heightMode = HEIGHT_FULL;
    private double heightRatio;

    public void setDialogStyle(int styleRes) {
        setStyle(STYLE_NORMAL, styleRes);
    }

    public void setInitialState(int state) {
        initialState = state;
    }

    public void setHeightMode(int mode) {
        heightMode = mode;
    }

    /** The sheet's height as a share of the screen's, in place of the height mode. */
    public void setHeightRatio(double ratio) {
        heightRatio = ratio;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int height;
        if (heightRatio > 0) {
            height = (int) (screenHeight * heightRatio);
        } else if (heightMode == HEIGHT_WRAP) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (heightMode == HEIGHT_HALF) {
            height = screenHeight / 2;
        } else {
            height = screenHeight;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = height;
        sheet.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        if (height > 0) {
            behavior.setPeekHeight(height);
        }
        behavior.setState(initialState);
    }
}
