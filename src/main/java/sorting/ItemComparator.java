/*
 * Orders SortableItem objects by their value field through NumberComparison.compare; any other
 * element type fails the cast.
 */
package sorting;

import app.textformat.NumberComparison;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return NumberComparison.compare(((SortableItem) obj).value, ((SortableItem) obj2).value);
    }
}
