package com.zalvodex.guorentong.myapplication.util

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView

/**
 * The clear icon of a text field: shown while the field has text, a tap empties the field;
 * listener runs after every change of the text, the clearing included.
 */
fun EditText.bindClearIcon(ivClear: ImageView, listener: (() -> Unit)? = null) {
    ivClear.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            listener?.invoke()
        }
    })
    ivClear.setOnClickListener { setText("") }
}

/** The eye icon of a password field: a tap shows or hides the password; the icon is selected while shown. */
fun EditText.bindPasswordToggle(ivSwitch: ImageView) {
    ivSwitch.setOnClickListener {
        ivSwitch.isSelected = !ivSwitch.isSelected
        transformationMethod = if (ivSwitch.isSelected) HideReturnsTransformationMethod.getInstance()
        else PasswordTransformationMethod.getInstance()
        setSelection(text?.length ?: 0)
    }
}

/** A click that a second tap within 800 ms does not repeat (a Checkable view always passes). */
fun View.setOnSingleClickListener(action: (View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 800L || it is Checkable) {
            lastClickTime = now
            action(it)
        }
    }
}
