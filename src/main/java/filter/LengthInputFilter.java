/*
 * Android calls filter on each edit, and it measures the room left once the replaced span is gone.
 * An insert that fits passes; one that doesn't is trimmed, or dropped, with a toast.
 */
package filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.util.CommonUtils;

/** Caps a field at maxLength characters; what would pass it is cut, and the message shows. */
public class LengthInputFilter implements InputFilter {

    private final Context context;
    private final int maxLength;
    private final String message;

    public LengthInputFilter(Context context, int maxLength) {
        this(context, maxLength, "最多输入" + maxLength + "字");
    }

    public LengthInputFilter(Context context, int maxLength, String message) {
        this.context = context;
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With maxLength 10, a 9-character field replacing 2 characters leaves 10 - (9 - 2) = 3.
        int room = maxLength - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            return null;
        }
        CommonUtils.showToast(context, message);
        // Room is zero or less when the field is already full or over the cap, so nothing goes in.
        return room <= 0 ? "" : source.subSequence(start, start + room);
    }
}
