/*
 * Four filter target constants; the static block builds their entries list once on load.
 */
package app.filter;

import kotlin.enums.EnumEntriesKt;

public enum FilterTarget {
    CATEGORIES,
    ACCOUNTS,
    ACCOUNTS_TO,
    CREDITORS;

    static {
        EnumEntriesKt.enumEntries(values());
    }
}
