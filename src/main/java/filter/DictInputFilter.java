package filter;

import android.content.Context;

/** Keeps spaces and line breaks out of a field. */
public class DictInputFilter extends RejectingFilter {

    public DictInputFilter(Context context) {
        super(context, "不能输入空格");
    }

    @Override
    boolean refuses(CharSequence piece) {
        for (int i = 0; i < piece.length(); i++) {
            if (Character.isWhitespace(piece.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
