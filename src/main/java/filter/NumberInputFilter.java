/*
 * Refuses a whole typed or pasted piece if any character in it is not an ASCII digit.
 */
package filter;

import android.content.Context;

/** Digits only. */
public class NumberInputFilter extends RejectingFilter {

    public NumberInputFilter(Context context) {
        super(context, "只能输入数字");
    }

    @Override
    boolean refuses(CharSequence piece) {
        return !piece.toString().matches("[0-9]+");
    }
}
