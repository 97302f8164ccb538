package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A button that can show that its action is under way: between {@link #startLoading()} and
 * {@link #stopLoading()} it shows a spinner and takes no clicks. Clicks while it is enabled and
 * idle go to its click function (the callers pass a Kotlin lambda, or a Java one returning null). The text comes from android:text or
 * {@link #setmBtnText}.
 */
public class LoadingButton extends FrameLayout {

    private final TextView textView;
    private final ProgressBar progressBar;
    private boolean btnEnabled = true;
    private boolean loading;
    private Function1<? super View, Unit> onLoadingClickListener;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        if (attrs != null) {
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            textView.setText(array.getText(0));
            array.recycle();
        }
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(progressBar, params);
        if (getBackground() == null) {
            setBackgroundColor(0xFF1E88E5);
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnEnabled && !loading && onLoadingClickListener != null) {
                    onLoadingClickListener.invoke(LoadingButton.this);
                }
            }
        });
    }

    public void setOnLoadingClickListener(Function1<? super View, Unit> listener) {
        onLoadingClickListener = listener;
    }

    public void setmBtnText(String text) {
        textView.setText(text);
    }

    public void setmBtnBackground(Drawable background) {
        setBackground(background);
    }

    /** A disabled button is dimmed and takes no clicks. */
    public void setmBtnEnabled(boolean enabled) {
        btnEnabled = enabled;
        setAlpha(enabled ? 1f : 0.5f);
    }

    public void startLoading() {
        loading = true;
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(INVISIBLE);
    }

    public void stopLoading() {
        loading = false;
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }
}
