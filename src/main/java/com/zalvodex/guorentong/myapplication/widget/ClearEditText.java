package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

/**
 * One row of a form: a required marker, a label ({@link #setShowKey}), the value and a clear
 * button, a tips mark and an arrow. A row is a picker by default: its value shows in
 * {@link #getTvText()} and taps go to its click listener. {@link #setEditable(boolean) setEditable(true)}
 * makes it a text field ({@link #getEtValue()}); the clear button then empties the field and calls the
 * {@link ClearTextListener}; so does app:editable="true" in a layout. Visibility arguments: 0 visible, 1 invisible, 2 gone.
 */
public class ClearEditText extends LinearLayout {

    public interface ClearTextListener {
        void onClear();
    }

    private final TextView tvTag;
    private final TextView tvKey;
    private final EditText etValue;
    private final TextView tvText;
    private final ImageView ivClear;
    private final TextView tvTips;
    private final TextView ivArrow;
    private boolean editable;
    private ClearTextListener clearTextListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTag = new TextView(context);
        tvTag.setText("*");
        tvTag.setTextColor(0xFFE53935);
        addView(tvTag);
        tvKey = new TextView(context);
        tvKey.setTextColor(0xFF333333);
        addView(tvKey);
        FrameLayout valueLayout = new FrameLayout(context);
        etValue = new EditText(context);
        etValue.setSingleLine(true);
        etValue.setBackground(null);
        etValue.setVisibility(GONE);
        valueLayout.addView(etValue, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvText = new TextView(context);
        tvText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvText.setTextColor(0xFF333333);
        valueLayout.addView(tvText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(valueLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivClear = new ImageView(context);
        ivClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivClear.setVisibility(GONE);
        addView(ivClear);
        tvTips = new TextView(context);
        tvTips.setText("ⓘ");
        tvTips.setVisibility(GONE);
        addView(tvTips);
        ivArrow = new TextView(context);
        ivArrow.setText("›");
        addView(ivArrow);

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etValue.setText("");
                if (clearTextListener != null) {
                    clearTextListener.onClear();
                }
            }
        });
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
            setEditable(a.getBoolean(R.styleable.ClearEditText_editable, false));
            a.recycle();
        }
    }

    private static int visibility(int flag) {
        return flag == 0 ? VISIBLE : flag == 1 ? INVISIBLE : GONE;
    }

    private void updateClearButton() {
        ivClear.setVisibility(editable && etValue.length() > 0 ? VISIBLE : GONE);
    }

    /** A text field (true) or a read-only value (false). */
    public void setEditable(boolean editable) {
        this.editable = editable;
        etValue.setVisibility(editable ? VISIBLE : GONE);
        etValue.setEnabled(editable);
        tvText.setVisibility(editable ? GONE : VISIBLE);
        updateClearButton();
    }

    public void setShowText(String text) {
        etValue.setText(text);
        tvText.setText(text);
        updateClearButton();
    }

    /** The text of the field, or of the picker value when the row is not editable. */
    public String getShowText() {
        return (editable ? etValue.getText() : tvText.getText()).toString();
    }

    public void setShowKey(String key) {
        tvKey.setText(key);
    }

    public String getShowKey() {
        return tvKey.getText().toString();
    }

    public void setHintText(String hint) {
        etValue.setHint(hint);
        tvText.setHint(hint);
    }

    /** Lets the field wrap onto further lines. */
    public void setMultiLines() {
        etValue.setSingleLine(false);
        tvText.setSingleLine(false);
    }

    public void setTagVisibility(int flag) {
        tvTag.setVisibility(visibility(flag));
    }

    public void setTipsVisibility(int flag) {
        tvTips.setVisibility(visibility(flag));
    }

    public void setArrowVisiable(boolean visible) {
        ivArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public EditText getEtValue() {
        return etValue;
    }

    public TextView getTvText() {
        return tvText;
    }

    public ImageView getIvClear() {
        return ivClear;
    }

    public void setClearTextListener(ClearTextListener listener) {
        clearTextListener = listener;
    }

}
