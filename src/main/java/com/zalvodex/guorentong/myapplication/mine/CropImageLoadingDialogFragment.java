/*
 * Shows a loading dialog that cannot be cancelled by touching outside it, with text taken from a
 * string resource id passed to newInstance. The id travels through the fragment arguments under
 * ARG_KEY, so onCreate reads it back into messageResId even after the fragment is recreated.
 * initView then shows it through updateMessage.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;

public class CropImageLoadingDialogFragment extends BaseDialogFragment {

    @BindView(R.id.stringValue)
    public TextView mStringValue;
    public int messageResId = 0;

    public static CropImageLoadingDialogFragment newInstance(
            int messageResId) {
        CropImageLoadingDialogFragment mDialog = new CropImageLoadingDialogFragment();
        Bundle mArguments = new Bundle();
        int mKeyString = messageResId;
        mArguments.putInt(ARG_KEY, mKeyString);
        mDialog.setArguments(mArguments);
        return mDialog;
    }

    @Override
    public int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.getDialog().setCanceledOnTouchOutside(false);
        updateMessage();
    }

    public void updateMessage() {
        // An id of 0 leaves the layout's own text in place. getInt also returns 0 when the key is
        // absent.
        if (messageResId != 0) {
            mStringValue.setText(getResources().getString(messageResId));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_crop_image_loding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_B is 2, applied with the CustomDlg theme.
        setStyle(STYLE_B, R.style.CustomDlg);

        Bundle arg = getArguments();
        if (arg != null) {
            messageResId = arg.getInt(ARG_KEY);
        }
    }

    public static final int STYLE_A = 1;
    public static final int STYLE_B = 2;

    // 参数key
    public static final String ARG_KEY = "keyString";
}
