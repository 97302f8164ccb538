package filter;

import android.text.InputFilter;
import android.text.Spanned;

/** A number from min to max with at most the given decimals; an entry that leaves the field outside it is refused, unless more digits can still bring it in. */
public class RangeInputFilter implements InputFilter {

    private final int min;
    private final int max;
    private final int decimals;

    /** decimals: the count of decimals allowed; 0 is a whole number. */
    public RangeInputFilter(int min, int max, int decimals) {
        this.min = min;
        this.max = max;
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int point = result.indexOf('.');
            if (decimals > 0 && point >= 0 && result.length() - point - 1 > decimals) {
                return "";
            }
            double value = decimals > 0 ? Double.parseDouble(result) : Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
            // A whole number below min is kept while more digits can still bring it into range, as 1 on the way to 15 with min 10.
            for (long scale = 10; point < 0 && value > 0 && value * scale <= max; scale *= 10) {
                if ((value + 1) * scale > min) {
                    return null;
                }
            }
            return "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
