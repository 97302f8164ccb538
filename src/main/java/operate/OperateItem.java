package operate;

import android.view.View;

/** One operation of the live room's operation grid: its label, icon, selected state and action. */
public class OperateItem {
    public CharSequence title;
    public int iconRes;
    public boolean selected;
    public View.OnClickListener clickListener;

    public OperateItem(CharSequence title, int iconRes, boolean selected, View.OnClickListener clickListener) {
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
        this.clickListener = clickListener;
    }
}
