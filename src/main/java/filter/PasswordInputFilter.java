package filter;

import android.content.Context;

/** Letters, digits and ASCII punctuation: no spaces, Chinese or emoji in a password. */
public class PasswordInputFilter extends RejectingFilter {

    public PasswordInputFilter(Context context) {
        super(context, "密码只能由字母、数字和符号组成");
    }

    @Override
    boolean refuses(CharSequence piece) {
        return !piece.toString().matches("[A-Za-z0-9\\p{Punct}]+");
    }
}
