package listener;

import android.view.View;

/** A journal category picked from a list: the tapped row and the category's id. */
public interface OnDiarySelectListener {
    void onSelect(View v, String flag);
}
