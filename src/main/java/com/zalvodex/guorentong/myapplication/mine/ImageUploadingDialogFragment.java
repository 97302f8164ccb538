/*
 * Shows a full-screen dialog for image uploads with a message and a progress bar. As in the
 * cropping dialog, the message resource id passes through the arguments under ARG_KEY, is read
 * back in onCreate and is shown by initView. After that, showProgress, showResMessage and
 * showTextMessage switch between a running state with the bar visible and a final message with the
 * bar gone.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;

public class ImageUploadingDialogFragment extends BaseDialogFragment {
    public static String TAG = ImageUploadingDialogFragment.class.getSimpleName();

    public static final int STATE_SECONDARY = 2;


    public static ImageUploadingDialogFragment newInstance(
            int messageResId) {
        ImageUploadingDialogFragment dialog = new ImageUploadingDialogFragment();
        Bundle arguments = new Bundle();
        int key = messageResId;
        arguments.putInt(ARG_KEY, key);
        dialog.setArguments(arguments);
        return dialog;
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
        // An id of 0, including an absent argument, keeps the layout's own text.
        if (messageResId != 0) {
            mStringValue.setText(getResources().getString(messageResId));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_crop_image_uploading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is the literal 2, applied with a transparent full-screen theme.
        setStyle(2, R.style.Transparent_full_screen);

        Bundle arg = getArguments();
        if (arg != null) {
            messageResId = arg.getInt(ARG_KEY);
        }
    }

    /**
     * 展示图片上传状态
     */
    public void showResMessage(int stringRes) {
        // Each update method checks the bound views for null, so a call made while they are unset
        // changes nothing instead of throwing.
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
        // A resource id of 0 or less keeps the current text, although the bar is still hidden.
        if (stringRes > 0 && mStringValue !=null) {
            mStringValue.setText(getResources().getString(stringRes));
        }
    }

    public void showTextMessage(String msg) {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mStringValue !=null) {
            mStringValue.setText(msg);
        }
    }

    public void showProgress(int strResId) {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // As in showResMessage, an id of 0 or less only changes the bar's visibility.
        if (strResId > 0 && mStringValue !=null) {
            mStringValue.setText(getResources().getString(strResId));
        }
    }
    @BindView(R.id.stringValue)
    public TextView mStringValue;
    @BindView(R.id.pb_load)
    public ProgressBar mProgressBar;

    public int messageResId = 0;

    /** 消息正文字段 */
    public static final String ARG_KEY = "keyString";

    public static final int STATE_PRIMARY = 1;
}
