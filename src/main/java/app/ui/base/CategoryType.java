/*
 * Enum of two category kinds, each carrying a fixed integer code (expense 0, income 1) returned by
 * getValue.
 */
package app.ui.base;

enum CategoryType {
    CATEGORY_TYPE_EXPENSE(0),
    CATEGORY_TYPE_INCOME(1);

    private final int value;

    static {
        kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    CategoryType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
