package app.util;

/** One of the two items that a {@link DualItemProvider} supplies. */
public interface Item {
}
