/*
 * Gives callers a pair of items, read as a first one and a second one.
 */
package app.util;

public interface DualItemProvider {
    Item getFirstItem();
    Item getSecondItem();
}
