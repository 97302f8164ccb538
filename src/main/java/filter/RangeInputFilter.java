package filter;

import android.text.InputFilter;
import android.text.Spanned;

/** A number from min to max with at most the given decimals; an entry that leaves the field outside it is refused. */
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
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
