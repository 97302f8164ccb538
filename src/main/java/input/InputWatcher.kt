package input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a number field a plain decimal as the user types: a leading point becomes "0.", a second
 * point is dropped and at most two decimals stay.
 */
class InputWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        var fixed = if (text.startsWith(".")) "0$text" else text
        val point = fixed.indexOf('.')
        if (point >= 0) {
            val decimals = fixed.substring(point + 1).replace(".", "")
            fixed = fixed.substring(0, point + 1) + decimals.take(2)
        }
        if (fixed != text) {
            editText.setText(fixed)
            editText.setSelection(fixed.length)
        }
    }
}
