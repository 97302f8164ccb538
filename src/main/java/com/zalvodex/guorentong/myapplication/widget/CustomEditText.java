/*
 * Inflates custom_edit_text into itself and wraps the EditText found there. It copies android:hint
 * onto that field and wires the icon so that a click empties it. Callers read the text through
 * getContentText, or reach the field itself through getEditText.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvodex.guorentong.myapplication.R;

/**
 * A text field with a clear icon (R.id.iv_cet_icon) that empties it; screens show and hide the
 * icon themselves. The hint comes from android:hint.
 */
public class CustomEditText extends LinearLayout {

    private final EditText editText;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's views are added to this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.custom_edit_text, this, true);
        editText = findViewById(R.id.et_cet_content);
        if (attrs != null) {
            // Only android:hint is read, and getText(0) gives null when the attribute is absent,
            // which leaves the field without a hint.
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            editText.setHint(array.getText(0));
            array.recycle();
        }
        findViewById(R.id.iv_cet_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /** The text typed so far. */
    public String getContentText() {
        return editText.getText().toString();
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // The flag is passed to the inner field as well, because that field receives the touches.
        super.setLongClickable(longClickable);
        editText.setLongClickable(longClickable);
    }
}
