package filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.util.CommonUtils;

/** An input filter that drops a typed or pasted piece it refuses, and tells why in a toast. */
abstract class RejectingFilter implements InputFilter {

    private final Context context;
    private final String message;

    RejectingFilter(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    abstract boolean refuses(CharSequence piece);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence piece = source.subSequence(start, end);
        if (piece.length() > 0 && refuses(piece)) {
            if (context != null) {
                CommonUtils.showToast(context, message);
            }
            return "";
        }
        return null;
    }
}
