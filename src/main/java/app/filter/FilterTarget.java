package app.filter;

import app.textformat.EnumEntries2;

/**
 * Ordinals follow declaration order; reordering the constants changes every ordinal.
 */
public enum FilterTarget {
    CATEGORIES,
    ACCOUNTS,
    ACCOUNTS_TO,
    CREDITORS;

    static {
        EnumEntries2.enumEntries(values());
    }
}
