package filter;

import android.content.Context;

/** Letters and digits only (codes such as a tax number). */
public class SymbolInputFilter extends RejectingFilter {

    public SymbolInputFilter(Context context) {
        super(context, "只能输入字母和数字");
    }

    @Override
    boolean refuses(CharSequence piece) {
        return !piece.toString().matches("[A-Za-z0-9]+");
    }
}
