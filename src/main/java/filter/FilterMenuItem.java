package filter;

/** A row of a FilterMenu: the item it shows and its position in its list. */
public class FilterMenuItem {
    public final Object data;
    public final int position;

    public FilterMenuItem(Object data, int position) {
        this.data = data;
        this.position = position;
    }
}
