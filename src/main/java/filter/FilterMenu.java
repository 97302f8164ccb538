package filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drop-down filter of list screens. It opens below an anchor as a list of choices
 * ({@link #show}), a screen's own filter panel ({@link #showView}) or columns of a category tree
 * linked by id and parentId ({@link #showLinkage}). A chosen item is shown in the title view and
 * handed to the listener with the key of the menu it came from. Items are beans: their name and
 * code are read from the fields named by {@link #setNameKey} and {@link #setCodeKey}.
 */
public class FilterMenu {

    public interface FilterMenuListener {
        void onItemSelected(Object item, String key);

        void onItemClick(FilterMenuItem item, View view);

        void onShowChanged(String key, boolean isShow);

        void onDismiss();
    }

    private final Activity activity;
    private final FilterMenuListener listener;
    private final Map<String, Object> selected = new HashMap<>();
    private String nameKey = "name";
    private String codeKey = "code";
    private int backgroundColorRes;
    private int textColorRes;
    private int selectedTextColorRes;
    private int itemBackgroundColorRes;
    private int selectedBackgroundColorRes;
    private boolean singleSelect = true;
    private PopupWindow popup;

    private FilterMenu(Activity activity, FilterMenuListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static FilterMenu create(Activity activity, FilterMenuListener listener) {
        return new FilterMenu(activity, listener);
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public void setBackgroundColor(int colorRes) {
        backgroundColorRes = colorRes;
    }

    public void setTextColor(int colorRes) {
        textColorRes = colorRes;
    }

    public void setSelectedTextColor(int colorRes) {
        selectedTextColorRes = colorRes;
    }

    public void setItemBackgroundColor(int colorRes) {
        itemBackgroundColorRes = colorRes;
    }

    public void setSelectedBackgroundColor(int colorRes) {
        selectedBackgroundColorRes = colorRes;
    }

    /** Whether choosing an item closes the menu (true) or keeps it open for further choices. */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /** A list of choices; {@code popupView} and {@code itemView} are the screen's unused templates. */
    public void show(int width, int height, final FilterMenuAdapter adapter, View popupView, View itemView,
                     View anchor, final View titleView, final String key, boolean dim) {
        adapter.bind(this, selected.get(key));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(adapter.getItem(position), position, view, titleView, key);
                adapter.bind(FilterMenu.this, selected.get(key));
                adapter.notifyDataSetChanged();
            }
        });
        open(width, height, list, anchor, key);
    }

    /**
     * The screen's own filter panel: {@code popupView} shown in the detached container
     * {@code contentView}. Closing it hands the panel to the listener under {@code key}, where the
     * screen reads its choices, before it tells the listener that the menu closed.
     */
    public void showView(int width, int height, View contentView, final View popupView, View anchor,
                         View titleView, final String key, boolean dim) {
        if (contentView.getParent() == null && contentView instanceof android.view.ViewGroup
                && popupView != null && popupView.getParent() == null) {
            ((android.view.ViewGroup) contentView).addView(popupView);
        }
        if (contentView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) contentView.getParent()).removeView(contentView);
        }
        open(width, height, contentView, anchor, key);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onItemSelected(popupView, key);
                listener.onShowChanged(key, false);
                listener.onDismiss();
            }
        });
    }

    /**
     * A category tree in columns: the first shows the items whose parentId is no item's id; a tap
     * on an item with children opens them in the next column, a tap on a leaf chooses it.
     */
    public void showLinkage(int width, int height, final List<?> items, View popupView, View itemView,
                            View anchor, final View titleView, final String key, boolean dim) {
        final LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        List<Object> roots = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(read(item, "id"));
        }
        for (Object item : items) {
            if (!ids.contains(read(item, "parentId"))) {
                roots.add(item);
            }
        }
        addColumn(columns, 0, roots, items, titleView, key);
        open(width, height, columns, anchor, key);
    }

    private void addColumn(final LinearLayout columns, final int level, final List<Object> rows, final List<?> all,
                           final View titleView, final String key) {
        while (columns.getChildCount() > level) {
            columns.removeViewAt(level);
        }
        final FilterMenuAdapter adapter = new FilterMenuAdapter(activity, rows);
        adapter.bind(this, selected.get(key));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = rows.get(position);
                List<Object> children = new ArrayList<>();
                for (Object other : all) {
                    if (read(other, "parentId").equals(read(item, "id"))) {
                        children.add(other);
                    }
                }
                listener.onItemClick(new FilterMenuItem(item, position), view);
                if (children.isEmpty()) {
                    choose(item, position, null, titleView, key);
                } else {
                    addColumn(columns, level + 1, children, all, titleView, key);
                }
            }
        });
        columns.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void choose(Object item, int position, View view, View titleView, String key) {
        selected.put(key, item);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(nameOf(item));
        }
        if (view != null) {
            listener.onItemClick(new FilterMenuItem(item, position), view);
        }
        listener.onItemSelected(item, key);
        if (singleSelect) {
            dismiss();
        }
    }

    private void open(int width, int height, View content, View anchor, final String key) {
        dismiss();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popup = new PopupWindow(content, width, Math.max(0, height - location[1] - anchor.getHeight()), true);
        popup.setBackgroundDrawable(new ColorDrawable(color(backgroundColorRes, 0xFFFFFFFF)));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onShowChanged(key, false);
                listener.onDismiss();
            }
        });
        popup.showAsDropDown(anchor);
        listener.onShowChanged(key, true);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Closes the menu for good, as the screen goes away. */
    public void release() {
        dismiss();
        popup = null;
        selected.clear();
    }

    String nameOf(Object item) {
        return read(item, nameKey);
    }

    public String codeOf(Object item) {
        return read(item, codeKey);
    }

    void styleRow(TextView row, boolean chosen) {
        row.setTextColor(color(chosen ? selectedTextColorRes : textColorRes, chosen ? 0xFF1E88E5 : 0xFF333333));
        row.setBackgroundColor(color(chosen ? selectedBackgroundColorRes : itemBackgroundColorRes, 0xFFFFFFFF));
    }

    private int color(int res, int fallback) {
        return res != 0 ? ContextCompat.getColor(activity, res) : fallback;
    }

    /** The field {@code name} of {@code item}, or its getter's value, as text. */
    private static String read(Object item, String name) {
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return String.valueOf(field.get(item));
            } catch (ReflectiveOperationException ignored) {
                // look in the superclass
            }
        }
        try {
            Method getter = item.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return String.valueOf(getter.invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }
}
