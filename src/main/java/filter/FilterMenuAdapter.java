/*
 * Supplies a FilterMenu's rows as plain text views. FilterMenu calls bind with itself and the
 * current choice before the list draws, and getView then asks that menu for each item's name and
 * colours.
 */
package filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a FilterMenu list: each item's name, the chosen one in the selected colours. */
public class FilterMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;
    private FilterMenu menu;
    private Object selected;

    public FilterMenuAdapter(Context context, List<?> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.items = items != null ? items : new ArrayList<>();
    }

    void bind(FilterMenu menu, Object selected) {
        this.menu = menu;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Object item = items.get(position);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        // Before bind, a row shows the item's own text, unstyled.
        row.setText(menu != null ? menu.nameOf(item) : String.valueOf(item));
        if (menu != null) {
            // Compared by identity, so only the very object stored as the menu's choice is styled
            // as chosen.
            menu.styleRow(row, item == selected);
        }
        return row;
    }
}
