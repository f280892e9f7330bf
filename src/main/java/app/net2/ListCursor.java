/*
 * The caller advances the public index, which starts at 0; hasNext holds while index is below the
 * size.
 */
package app.net2;

import java.util.ArrayList;

public final class ListCursor {
    public final ArrayList items;
    public int index;

    public ListCursor(ArrayList items) {
        this.items = items;
    }

    public final boolean hasNext() {
        return this.index < this.items.size();
    }
}
