package filter;

import android.text.InputFilter;
import android.text.Spanned;

/** A number with at most the given count of decimals (none at all for 0). */
public class DecimalInputFilter implements InputFilter {

    private final int decimals;

    public DecimalInputFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        String pattern = decimals <= 0 ? "[0-9]*" : "[0-9]*(\\.[0-9]{0," + decimals + "})?";
        return result.matches(pattern) ? null : "";
    }
}
